/*
 * Supplies each part of the analytics SDK's setup. The device collector, lifecycle config, backoff
 * policy, activity filter and upload config are built on first request and the same object is
 * returned afterwards. Both registry roles return the shared Registry singleton. prepare must run
 * before the first event: it builds the settings and installs an EventDispatcher bound to this
 * provider. The settings store is always null, and each call gets a new DisplayPolicy.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The configuration AnalyticsManager.init(Context) uses: settings from the "analysdk" object of the
 * app config, device parameters from DeviceInfoCollector, activities flagged in the manifest.
 */
public class DefaultContextProvider implements ContextProvider {
    private final Context context;
    private AnalyticsConfig analyticsConfig;
    private DeviceInfoCollector settings;
    private BackoffPolicy backoffPolicy;
    private TrackerDelegate trackerDelegate;
    private UploadConfig uploadConfig;

    public DefaultContextProvider(Context context) {
        // Uses the application context when one exists, so the provider does not keep the Context
        // it was given, such as an Activity. A null context stays null, and check then returns
        // false.
        this.context = context == null || context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public boolean check() {
        return context != null;
    }

    @Override
    public void prepare() {
        getSettings();
        Registry.getInstance().setDispatcher(new EventDispatcher(this));
    }

    @Override
    public synchronized Reporter getSettings() {
        // The synchronized lazy getters make sure two threads asking first at the same time still
        // share one instance.
        if (settings == null) {
            settings = new DeviceInfoCollector(this);
        }
        return settings;
    }

    @Override
    public Registry getRegistry() {
        return Registry.getInstance();
    }

    @Override
    public synchronized ConfigSource getLifecycleSettings() {
        if (analyticsConfig == null) {
            analyticsConfig = new AnalyticsConfig(this);
        }
        return analyticsConfig;
    }

    @Override
    public Registry getEventReceiver() {
        return Registry.getInstance();
    }

    @Override
    public synchronized BackoffPolicy getBackoffPolicy() {
        if (backoffPolicy == null) {
            backoffPolicy = new RetryBackoff();
        }
        return backoffPolicy;
    }

    @Override
    public SettingsStore getSettingsStore() {
        return null;
    }

    @Override
    public ProcessConfig getProcessConfig() {
        // A method reference, so every read asks the cached lifecycle settings for the current
        // session id instead of a value taken here.
        return getLifecycleSettings()::getSessionId;
    }

    @Override
    public EventPolicy getEventPolicy() {
        return new DisplayPolicy();
    }

    /**
     * The code has no A/B source, so every install is in group "0".
     */
    @Override
    public AbConfig getAbConfig() {
        return () -> "0";
    }

    @Override
    public SharedPreferences getPreferences() {
        return PrefsManager.getDefault(context);
    }

    @Override
    public synchronized TrackerDelegate getTrackerDelegate() {
        if (trackerDelegate == null) {
            trackerDelegate = new ActivityFilter(context);
        }
        return trackerDelegate;
    }

    @Override
    public synchronized UploadConfig getUploadConfig() {
        if (uploadConfig == null) {
            // Built from the same AnalyticsConfig instance that getLifecycleSettings caches.
            uploadConfig = new UploadConfig(getLifecycleSettings());
        }
        return uploadConfig;
    }
}
