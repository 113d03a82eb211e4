/*
 * Builds one analytics event as a parameter map, seeded with the event name under "event" and the
 * source number under "src". Callers add string, number or date values and then ask whether the
 * event should be reported. Keys in the reserved list are refused and logged unless key checking
 * was turned off beforehand, so disableKeyCheck or skipKeyCheck must come before the put calls it
 * should affect. shouldReport weighs the flag and the two sample rates, report places the event on
 * the configured receiver's queue, and subclasses supply send.
 */
package unnamed;

import java.util.Date;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public abstract class AnalyticsEvent implements Connection {
    /**
     * matches() requires the whole key to equal one listed name, and the match is case-sensitive
     * because CASE_INSENSITIVE is not set, so "OS" is accepted while "os" is refused.
     */
    private static final Pattern reservedKeyPattern = Pattern.compile("\\b(product_id|os|os_version|os_language|channel|country|phone_model|imsi|imei|android_id|package_name|version_name|version_code|src|dpi|screen_wh|screen_width|screen_height|net|install_days|stats_sdk_version|is_upgrade_user|stats|basic)\\b", Pattern.UNICODE_CASE);
    private static Random random = new Random();
    private boolean keyCheckEnabled = true;
    private ParamMap params = new ParamMap();
    int source;
    String eventName;
    private float sampleRate = 0;
    private float userSampleRate = 0;
    private boolean flag = false;

    public AnalyticsEvent(int source, String eventName) {
        this.eventName = eventName;
        this.source = source;
        // Written straight into params rather than through putParam, so the reserved "src" key is
        // set here even while key checking is on.
        params.put("event", (Object) this.eventName);
        params.put("src", (Object) Integer.valueOf(this.source));
    }

    public int getSource() {
        return source;
    }

    public String getEventName() {
        return eventName;
    }

    public AnalyticsEvent disableKeyCheck() {
        keyCheckEnabled = false;
        return this;
    }

    public AnalyticsEvent skipKeyCheck() {
        keyCheckEnabled = false;
        return this;
    }

    public AnalyticsEvent put(String key, String value) {
        putParam(key, value);
        return this;
    }

    public AnalyticsEvent put(String key, Number value) {
        putParam(key, value);
        return this;
    }

    public AnalyticsEvent put(String key, Date value) {
        putParam(key, value);
        return this;
    }

    private void putParam(String key, Object value) {
        if (keyCheckEnabled && isReservedKey(key)) {
            Logger.error(AnalyticsManager.tag,"key is Unsupported:" + key);
        } else {
            params.put(key, value);
        }
    }

    public AnalyticsEvent setFlag(boolean flag) {
        this.flag = flag;
        return this;
    }

    public boolean getFlag() {
        return flag;
    }


    /**
     * True means report: with sampleRate 0.3, nextInt(100)+1 gives 1 to 100, and 31 to 100 report,
     * which is 70 of 100 outcomes; a rate of 1 never reports and 0 always does.
     */
    private boolean sampleByRate() {
        if (sampleRate == 0) {
            return true;
        }
        if (sampleRate == 1) {
            return false;
        }

        int randomRangeNumber = random.nextInt(100) + 1;
        if (randomRangeNumber > sampleRate * 100) {
            return true;
        }
        return false;
    }

    private boolean sampleByUserRate() {
        if (userSampleRate == 0) {
            return true;
        }
        if (userSampleRate == 1) {
            return false;
        }
        // The outcome is fixed per user rather than random: with userSampleRate 0.25 and user
        // index 1234, 1234 % 100 = 34, which exceeds 25, so this user reports every time.
        if (AnalyticsManager.getInstance().getConfig().getSettings().getUserIndex() % 100 > userSampleRate * 100) {
            return true;
        }
        return false;

    }

    /**
     * A set flag suppresses reporting outright; a nonzero userSampleRate takes precedence, and
     * sampleRate is consulted only when the user rate is 0; both zero means report.
     */
    boolean shouldReport() {
        if (getFlag()) {
            return false;
        }
        if (userSampleRate != 0) {
            return sampleByUserRate();
        } else if (sampleRate != 0) {
            return sampleByRate();
        }
        return true;
    }

    private boolean isReservedKey(String key) {
        Matcher m = reservedKeyPattern.matcher(key);
        return m.matches();
    }

    protected void report() {
        AnalyticsManager.getInstance().getConfig().getEventReceiver().enqueue(this);
    }

    public JSONObject toJson() {
        JSONObject jsonObject = params.toJson();
        return jsonObject;
    }

    public boolean isEventNamed(String eventName) {
        return this.eventName.equals(eventName);
    }

    public boolean isEvent(int source, String eventName) {
        return source == this.source && this.eventName.equals(eventName);
    }

    public ParamMap getParams() {
        return params;
    }

    public abstract void send();
}
