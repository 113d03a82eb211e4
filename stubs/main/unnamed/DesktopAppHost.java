/*
 * Answers each AppHost call through Gdx.app. showRewardedAd posts the finish report to the
 * DataSink from setCallback, so setCallback must come first and the report arrives only when
 * posted runnables run; the other calls only log or return fixed values.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * A plain stand-in for the Android ad, billing and analytics host, for the desktop start: a rewarded
 * video plays at once and rewards, a purchase answers unpaid, events and website requests are logged.
 */
public class DesktopAppHost implements AppHost {
    private static final String TAG = "DesktopAppHost";
    private DataSink callback;

    @Override
    public void setCallback(DataSink callback) {
        this.callback = callback;
    }

    @Override
    public boolean preloadAd() {
        return true;
    }

    @Override
    public boolean showRewardedAd(int type) {
        Gdx.app.log(TAG, "rewarded video " + type + " shown and watched");
        Gdx.app.postRunnable(() -> {
            callback.setIntValue(type, 0);
            callback.setStringValue(type, "finish");
        });
        return true;
    }

    @Override
    public void openWebsite() {
        Gdx.app.log(TAG, "website requested");
    }

    @Override
    public boolean getFlag(String key, boolean defaultValue) {
        return defaultValue;
    }

    @Override
    public void logEvent(int eventType, String eventKey) {
        logEvent(eventType, eventKey, null);
    }

    @Override
    public void logEvent(int eventType, String eventKey, int key1) {
        logEvent(eventType, eventKey + " " + key1, null);
    }

    @Override
    public void logEvent(int eventType, String eventKey, int key1, ObjectMap<String, Object> eventParams) {
        logEvent(eventType, eventKey + " " + key1, eventParams);
    }

    @Override
    public void logEvent(int eventType, String eventKey, ObjectMap<String, Object> eventParams) {
        Gdx.app.log(TAG, "event " + eventType + " " + eventKey + (eventParams == null ? "" : " " + eventParams));
    }

    @Override
    public void logEvent(int eventType, String eventKey, int key1, int key2) {
        logEvent(eventType, eventKey + " " + key1 + " " + key2, null);
    }

    @Override
    public void logEvent(int eventType, String eventKey, int key1, int key2, ObjectMap<String, Object> eventParams) {
        logEvent(eventType, eventKey + " " + key1 + " " + key2, eventParams);
    }

    @Override
    public void requestPurchase(String productId, String type) {
        Gdx.app.log(TAG, "purchase " + productId + " (" + type + "): unpaid");
    }
}
