/*
 * Wraps an Android Bundle and reads the install referrer string and two timestamps in seconds by
 * fixed key; a missing key gives null or 0.
 */
package unnamed;

import android.os.Bundle;

public class InstallReferrerData {

    private final Bundle bundle;

    public InstallReferrerData(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getInstallReferrer() {
        return bundle.getString("install_referrer");
    }

    public long getReferrerClickTimestampSeconds() {
        return bundle.getLong("referrer_click_timestamp_seconds");
    }

    public long getInstallBeginTimestampSeconds() {
        return bundle.getLong("install_begin_timestamp_seconds");
    }
}
