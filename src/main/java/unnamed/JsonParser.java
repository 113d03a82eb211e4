/*
 * Builds a Request from a JSON object using the given TimeSource.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonParser
{
    Request parse(TimeSource provider, JSONObject data) throws JSONException;
}
