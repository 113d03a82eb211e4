/*
 * Converts one ConfigRow into a JSONObject; each implementation decides the field layout.
 */
package unnamed;

import org.json.JSONObject;

public interface EventSerializer {
    JSONObject serialize(ConfigRow row);
}
