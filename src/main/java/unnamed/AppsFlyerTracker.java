/*
 * Sends attribution data to analytics. An attribution map becomes a JSON string. Once the
 * advertising-id request calls back, an "active_buy" event carrying that string and the id goes
 * both to a session tracker from AnalyticsManager and to AppsFlyer. Media-source fields are copied
 * as user properties, and app opens are logged as "af_open" with the same JSON string.
 */
package unnamed;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppsFlyerTracker {

    /**
     * Returns null for a null or empty map, or when serialization throws, so callers then send
     * "attr_url" as null.
     */
    private static String toJsonString(Map<String, String> attr) {
        String url = null;
        if (attr != null && !attr.isEmpty()) {
            try {
                url = new JSONObject(attr).toString();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return url;
    }

    public static void trackMediaSource(AttributionTracker tracker) {
        AttributionStore config = tracker.getConfig();
        AnalyticsManager manager = AnalyticsManager.getInstance();
        manager.setProperty("media_source", config.getMediaSource());
        manager.setProperty("campaign", config.getMediaCampaign());
        manager.setProperty("adset", config.getAdsetKey());
        manager.setProperty("adgroup", config.getAdgroupKey());
    }

    public static void trackAttribution(
            Context context,
            Map<String, String> attr) {
        String url = toJsonString(attr);
        trackAttributionUrl(context, url);
    }

    public static void trackAttributionUrl(Context context, String url) {

        // Nothing is logged until this callback runs, so the events carry whatever id the lookup
        // delivers.
        AdIdHelper.requestGaId(context, gaId -> {
            trackActiveBuy(url, context, gaId);
        });
    }

    private static void trackActiveBuy(String url, Context context, String gaId) {
        buildEvent("active_buy")
                .set("attr_url", url)
                .set("googleaid", gaId)
                .send();

        Map<String, Object> afProp = new HashMap<>();
        afProp.put("attr_url", url);
        afProp.put("googleaid", gaId);
        AppsFlyerLib.getInstance().trackEvent(context, "active_buy", afProp);
    }

    public static void trackAppOpen(Map<String, String> attr) {
        String url = toJsonString(attr);
        buildEvent("af_open")
                .set("attr_url", url)
                .send();
    }

    /**
     * Each call starts a new tracker for the named event; the chained set calls fill it and send
     * dispatches it.
     */
    private static Tracker buildEvent(String event) {
        return AnalyticsManager.getInstance().startSessionTracker(event);
    }
}
