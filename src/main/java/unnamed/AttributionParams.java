/*
 * Seven attribution values fixed at construction; the fields are public and final, so callers read
 * them directly but cannot change them afterwards.
 */
package unnamed;

public class AttributionParams {

    public final String id;
    public final String url;
    public final String name;
    public final boolean isOrganic;
    public final String pageName;
    public final boolean isRetargeting;
    public final String clickId;

    public AttributionParams(String id, String url, String name, boolean isOrganic, String pageName, boolean isRetargeting, String clickId) {
        this.id = id;
        this.url = url;
        this.name = name;
        this.isOrganic = isOrganic;
        this.pageName = pageName;
        this.isRetargeting = isRetargeting;
        this.clickId = clickId;
    }
}
