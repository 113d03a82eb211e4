/*
 * Immutable holder for an app's identity and build details (identifier, name, version, package,
 * target SDK, report URL, icon data) together with its collection of kits.
 */
package unnamed;

import io.fabric.sdk.android.KitInfo;

import java.util.Collection;

public class AppData {
    public final String buildVersion;
    public final String iconHash;
    public final IconInfo iconInfo;
    public final Collection<KitInfo> kits;
    public final String name;
    public final String packageName;
    public final String reportUrl;
    public final int targetSdk;
    public final String versionName;
    public final String identifier;
    public final String instanceId;

    /**
     * The arguments are not in field order, since the first one fills identifier. The kits
     * collection is stored by reference, so later changes the caller makes to it show through
     * here.
     */
    public AppData(String appIdentifier, String name, String versionName, String instanceId, String packageName, String buildVersion, int targetSdk, String reportUrl, String iconHash, IconInfo iconInfo, Collection<KitInfo> kits) {
        this.identifier = appIdentifier;
        this.name = name;
        this.versionName = versionName;
        this.instanceId = instanceId;
        this.packageName = packageName;
        this.buildVersion = buildVersion;
        this.targetSdk = targetSdk;
        this.reportUrl = reportUrl;
        this.iconHash = iconHash;
        this.iconInfo = iconInfo;
        this.kits = kits;
    }
}
