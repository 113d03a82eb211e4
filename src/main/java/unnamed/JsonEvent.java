/*
 * Wraps one event's JSON with its category, level, timestamp and event id, keeping both the parsed
 * object and its string form; getJson parses the string lazily when no object is held.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonEvent {

    /**
     * 采集时间
     */
    private long timestamp;

    /**
     * 事件id
     */
    private long eventId = -1;

    /**
     * 事件等级
     */
    private int level = 0;

    /**
     * 事件类别
     */
    private DispatchMode category = DispatchMode.common;
    /**
     * 待存储的json串
     */
    private JSONObject json;
    /**
     * 原始json String
     */
    private String rawJson;

    JsonEvent() {
    }

    /**
     * The json argument must be non-null since its string form is taken at once; timestamp is the
     * construction time in milliseconds.
     */
    JsonEvent(DispatchMode category, JSONObject json) {
        this.category = category;
        this.json = json;
        this.rawJson = json.toString();
        this.timestamp = System.currentTimeMillis();
    }

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }

    void setLevel(int level) {
        this.level = level;
    }

    int getLevel() {
        return level;
    }

    public DispatchMode getCategory() {
        return category;
    }

    int getCategoryValue() {
        return category.getValue();
    }

    public void setCategoryById(int value) {
        this.category = DispatchMode.fromValue(value);
    }

    public String getRawJson() {
        return rawJson;
    }

    /**
     * A held object wins over rawJson, so setRawJson does not change what this returns once an
     * object exists. A parsed result is cached, while empty or unparsable text yields a fresh
     * empty object that is not cached.
     */
    public JSONObject getJson() {
        if (json != null) {
            return json;
        }

        if (!TextUtils.isEmpty(rawJson)) {
            try {
                json = new JSONObject(rawJson);
                return json;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new JSONObject();
    }

    void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    void setEventId(long eventId) {
        this.eventId = eventId;
    }

    long getEventId() {
        return eventId;
    }
}
