/*
 * Helpers that put a date, boolean, string or number into a JSONObject under a key. Any
 * JSONException is printed and swallowed, so the caller returns normally whether or not the put
 * succeeded. Dates are stored as epoch milliseconds.
 */
package unnamed;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonFieldWriter {

    protected void putDate(JSONObject root, String key,Date date) {
        try {
            root.put(key,toMillis(date));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void putBoolean(JSONObject root, String key,Boolean val) {
        try {
            root.put(key,val);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void putString(JSONObject root, String key,String val) {
        try {
            root.put(key,val);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void putNumber(JSONObject root, String key,Number val) {
        try {
            root.put(key,val);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null date throws NullPointerException here, and putDate does not catch it because it only
     * catches JSONException.
     */
    public static long toMillis(Date date) {
        return date.getTime();
    }
}
