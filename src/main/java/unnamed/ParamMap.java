/*
 * Collects event parameters under one lock and turns them into a JSONObject in the order they were
 * first put.
 */
package unnamed;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Event parameters in insertion order. A Date is written as epoch milliseconds.
 */
public class ParamMap {
    /**
     * LinkedHashMap keeps insertion order; putting an existing key replaces its value but keeps
     * its first position.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    public synchronized int getInt(String key, int defaultValue) {
        Object value = values.get(key);
        // Any Number is narrowed with intValue, so a Long or Double is truncated; a missing key or
        // a non-number gives defaultValue.
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    public synchronized JSONObject toJson() {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            try {
                json.put(entry.getKey(), value instanceof Date ? JsonFieldWriter.toMillis((Date) value) : value);
            } catch (JSONException e) {
                Logger.error(AnalyticsManager.tag, "param is not JSON:" + entry.getKey(), e);
            }
        }
        return json;
    }
}
