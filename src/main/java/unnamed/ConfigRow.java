/*
 * Holds one row of ten values set once through the constructor and exposed as public final fields,
 * so a row cannot change after creation; nine values are strings and count is the only int.
 */
package unnamed;

public class ConfigRow {
    public final String key;
    public final String name;
    public final String label;
    public final String path;
    public final String icon;
    public final String description;
    public final String tag;
    public final String type;
    public final int count;
    public final String extra;

    public ConfigRow(String key, String name, String label, String path, String icon, String description, String tag, String type, int count, String extra) {
        this.key = key;
        this.name = name;
        this.label = label;
        this.path = path;
        this.icon = icon;
        this.description = description;
        this.tag = tag;
        this.type = type;
        this.count = count;
        this.extra = extra;
    }
}
