/*
 * Holds one lazily created manager that binds a ContextProvider, starts the connection manager
 * and, when the provider's lifecycle settings allow it, registers an activity lifecycle
 * dispatcher. Trackers and timers are built here, registered with the provider's registry when a
 * provider is set, and kept in a lazily created CallbackRegistry for lookup and removal. One of
 * the init overloads must run first: getInstance returns null until then, and getContext and
 * setProperty read the provider.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Build;

public class AnalyticsManager {
    public static String tag = "AnalyAPI";

    private static AnalyticsManager instance;

    private ContextProvider config;
    private CallbackRegistry listenerRegistry;

    private LifecycleDispatcher lifecycleCallbacks;

    private AnalyticsManager() {
    }

    /**
     * Double-checked creation: the unlocked check skips the lock once a manager exists, and the
     * check inside the lock stops two threads that both saw null from building two managers.
     */
    private static AnalyticsManager ensureInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (AnalyticsManager.class) {
            if (instance != null) {
                return instance;
            }
            instance = new AnalyticsManager();
            return instance;
        }
    }

    /**
     * Never creates the manager; it returns null until init has run.
     */
    public static AnalyticsManager getInstance() {
        return instance;
    }

    /**
     * Initializes the SDK with the context first, then wraps the same context in a
     * DefaultContextProvider and continues through the provider overload.
     */
    public static AnalyticsManager init(Context context) {
        SdkInitializer.initSdk(context);
        return AnalyticsManager.init(new DefaultContextProvider(context));
    }

    /**
     * A second init swaps the provider on the existing manager and runs setup again. Lifecycle
     * callbacks are still registered at most once, because registerLifecycleCallbacks returns
     * early once its field is set.
     */
    public static AnalyticsManager init(ContextProvider config) {
        ensureInstance().config = config;
        instance.setup();
        return instance;
    }

    public Context getContext() {
        return getConfig().getContext();
    }

    /**
     * Created on first use by the add paths. The find and remove methods read the field directly,
     * so before any add they return null or do nothing.
     */
    public CallbackRegistry getListenerRegistry() {
        if (listenerRegistry == null) {
            listenerRegistry = new CallbackRegistry();
        }
        return listenerRegistry;
    }

    /**
     * Order matters: initConfig makes sure a provider exists before the connection manager and
     * prepare read its context. Lifecycle registration comes last because it reads the provider's
     * lifecycle settings. The boolean from initConfig is not used.
     */
    private void setup() {
        initConfig();
        ConnectionManager.getInstance(getConfig().getContext());
        getConfig().prepare();
        maybeRegisterLifecycle();
    }

    private boolean initConfig() {
        if (this.config == null) {
            this.config = new DefaultContextProvider(getContext());
        }
        return this.config.check();
    }

    public ContextProvider getConfig() {
        return config;
    }

    public void setProperty(String key, String value) {
        getConfig().getSettings().setProperty(key, value);
    }

    /**
     * Registration with the provider's registry happens only when a provider exists; the item is
     * returned unchanged either way.
     */
    private AnalyticsEvent registerItem(AnalyticsEvent item) {
        if (config != null) {
            config.getRegistry().register(item);
        }
        return item;
    }

    /**
     * The three remove methods do nothing for null or when no registry exists yet, so removal
     * never forces the lazy registry into existence.
     */
    public void removeTracker(Tracker event) {
        if (event == null || listenerRegistry == null) return;
        listenerRegistry.removeTracker(event);
    }

    public void removeTimer(AnalyticsTimer event) {
        if (event == null || listenerRegistry == null) return;
        listenerRegistry.removeTimer(event);
    }

    public void removeListener(TimedEvent event) {
        if (event == null || listenerRegistry == null) return;
        listenerRegistry.removeListener(event);
    }

    public Tracker findTracker(int type, String name) {
        if (listenerRegistry != null) {
            return listenerRegistry.findTracker(type, name);
        }
        return null;
    }

    /**
     * Reuses the first tracker matching type and name. createTracker always builds and adds another.
     */
    public Tracker getTracker(int type, String name) {
        Tracker tracker = findTracker(type, name);
        if (tracker == null) {
            tracker = createTracker(type, name);
        }
        return tracker;
    }

    /**
     * These start methods, except startTimerTracker, always create a new tracker even when one
     * with the same type and name exists.
     */
    public Tracker startEventTracker(String name) {
        return createTracker(0xd8, name);
    }

    public Tracker startPageTracker(String name) {
        return createTracker(0x70, name);
    }

    public Tracker startSessionTracker(String name) {
        return createTracker(0x71, name);
    }

    /**
     * Unlike its siblings, this one reuses the first matching tracker through getTracker.
     */
    public Tracker startTimerTracker(String name) {
        return getTracker(0x200, name);
    }

    public Tracker startTimer(String name) {
        return createTracker(0x201, name);
    }

    /**
     * The callback registry skips only an object already present, so two calls with the same type
     * and name keep two trackers, and findTracker returns the first one added.
     */
    public Tracker createTracker(int type, String name) {
        Tracker tracker = new Tracker(type, name);
        registerItem(tracker);
        getListenerRegistry().addTracker(tracker);
        return tracker;
    }

    public AnalyticsTimer createTimer(int type, String name) {
        AnalyticsTimer timer = new AnalyticsTimer(type, name);
        registerItem(timer);
        getListenerRegistry().addTimer(timer);
        return timer;
    }

    public AnalyticsTimer findTimer(int type, String name) {
        if (listenerRegistry != null) {
            return listenerRegistry.findTimer(type, name);
        }
        return null;
    }

    private void maybeRegisterLifecycle() {
        if (getConfig().getLifecycleSettings().isEnabled()) {
            registerLifecycleCallbacks();
        }
    }

    /**
     * Registers at most one dispatcher and does nothing below API 14. The application context is
     * cast to Application before registering.
     */
    private void registerLifecycleCallbacks() {
        if (!supportsLifecycleCallbacks()) return;
        if (lifecycleCallbacks != null) return;
        ((Application) getContext().getApplicationContext())
                .registerActivityLifecycleCallbacks(lifecycleCallbacks = new LifecycleDispatcher(this));
    }

    public boolean supportsLifecycleCallbacks() {
        // Application.registerActivityLifecycleCallbacks exists from API level 14 on.
        return Build.VERSION.SDK_INT >= 14;
    }

}
