package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Everything the analytics SDK is configured with; DefaultContextProvider builds each part once.
 */
public interface ContextProvider {
    Context getContext();

    /**
     * True when the configuration can be used.
     */
    boolean check();

    /**
     * Builds the parts that must exist before the first event.
     */
    void prepare();

    Reporter getSettings();

    Registry getRegistry();

    ConfigSource getLifecycleSettings();

    Registry getEventReceiver();

    BackoffPolicy getBackoffPolicy();

    /**
     * May be null: then every event is allowed.
     */
    SettingsStore getSettingsStore();

    ProcessConfig getProcessConfig();

    /**
     * May be null: then DisplayPolicy chooses the queue.
     */
    EventPolicy getEventPolicy();

    AbConfig getAbConfig();

    SharedPreferences getPreferences();

    /**
     * May be null: then every activity is tracked.
     */
    TrackerDelegate getTrackerDelegate();

    UploadConfig getUploadConfig();

    /**
     * The A/B group this install reports in client_ab.
     */
    interface AbConfig {
        String getGroupId();
    }
}
