package unnamed;

import com.badlogic.gdx.utils.ObjectMap;

/**
 * What the game asks of its platform host: rewarded videos, in-app purchases, analytics events and
 * start-up flags. Results come back through the DataSink handed over with setCallback.
 */
public interface AppHost {
    void setCallback(DataSink callback);

    boolean preloadAd();

    boolean showRewardedAd(int type);

    void openWebsite();

    boolean getFlag(String key, boolean defaultValue);

    void logEvent(int eventType, String eventKey);

    void logEvent(int eventType, String eventKey, int key1);

    void logEvent(int eventType, String eventKey, int key1, ObjectMap<String, Object> eventParams);

    void logEvent(int eventType, String eventKey, ObjectMap<String, Object> eventParams);

    void logEvent(int eventType, String eventKey, int key1, int key2);

    void logEvent(int eventType, String eventKey, int key1, int key2, ObjectMap<String, Object> eventParams);

    void requestPurchase(String productId, String type);

    // Restoring purchases is an iOS store feature; the shop enables its button only there.
    default void restorePurchases() {
    }

    // The guide turns host input off while it runs; a host without input of its own ignores it.
    default void setEnabled(boolean enabled) {
    }
}
