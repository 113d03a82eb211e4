/*
 * Routes analytics events to one of three dispatchers and schedules their sends on a single work
 * thread, pausing all sending while the network is down. An event passes the policy and settings
 * checks in dispatch, goes to the work handler as JSON, and comes back through saveEvent to be
 * stored by the matching dispatcher. dispatchPending then picks one dispatcher by priority and
 * schedules it after its own delay plus the backoff delay. onTaskDone receives the scheduled
 * dispatcher's hashCode back as the task id. The connectivity receiver sets the shared connected
 * flag that gates all of this.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.HandlerThread;
import android.text.TextUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * Manages event flow and network state, decides dispatching strategy,
 * and triggers uploaders / cache tasks.
 */
public class ConnectionManager {
    /**
     * Volatile so that the double-checked locking in getInstance(Context) publishes a fully built
     * instance to other threads.
     */
    private static volatile ConnectionManager instance;

    private WorkThreadHandler workHandler;
    private BackoffPolicy configBackoffPolicy;
    private SettingsStore settingsStore;
    private EventPolicy eventPolicy;
    private EventQuery eventSettings;

    private CrashEventSender crashEventSender;
    private EventUploader eventUploader;
    private LazyTask lazyTask;

    private Context appContext;
    private boolean multiProcess = false;
    private boolean connected;
    private long lastChangeTime = 0;

    /**
     * Field initializers run before this body, so connectivityReceiver is already non-null when it
     * is registered here; checkProcessName may throw, which aborts construction.
     */
    private ConnectionManager(Context ctx) {
        appContext = ctx.getApplicationContext();
        checkProcessName();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        appContext.registerReceiver(connectivityReceiver, filter);
    }

    /** BroadcastReceiver to watch network state changes */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On regained connectivity the backoff is cleared before flushing, so the first retry
            // is not held back by earlier failures; on loss only dispatchers that already exist
            // are stopped, because the getters would create new ones.
            if (intent == null) return;
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                if (RetryUtils.isNetworkAvailable(context)) {
                    connected = true;
                    resetBackoff();
                    flush();
                } else {
                    connected = false;
                    if (crashEventSender != null) crashEventSender.stop();
                    if (eventUploader != null) eventUploader.stop();
                    if (lazyTask != null) lazyTask.stop();
                }
            }
        }
    };

    public static ConnectionManager getInstance(Context ctx) {
        if (instance == null) {
            synchronized (ConnectionManager.class) {
                if (instance == null) {
                    instance = new ConnectionManager(ctx);
                }
            }
        }
        return instance;
    }

    /**
     * Returns null until getInstance(Context) has run once.
     */
    public static ConnectionManager getInstance() {
        return instance;
    }

    // ------------------------------
    // Core components
    // ------------------------------

    private WorkThreadHandler createWorkHandler() {
        // The hashCode suffix keeps the thread name distinct per manager, and the second argument
        // is the thread priority; the looper is only available after start().
        HandlerThread ht = new HandlerThread(HandlerThread.class.getName() + this.hashCode(), 1);
        ht.start();
        return new WorkThreadHandler(this, ht.getLooper());
    }

    public WorkThreadHandler getWorkHandler() {
        if (workHandler == null) {
            workHandler = createWorkHandler();
        }
        return workHandler;
    }

    private BackoffPolicy getBackoffPolicy() {
        if (configBackoffPolicy == null) {
            configBackoffPolicy = AnalyticsManager.getInstance().getConfig().getBackoffPolicy();
        }
        return configBackoffPolicy;
    }

    private SettingsStore getSettingsStore() {
        if (settingsStore == null) {
            settingsStore = AnalyticsManager.getInstance().getConfig().getSettingsStore();
        }
        return settingsStore;
    }

    private void checkProcessName() {
        ProcessConfig pc = AnalyticsManager.getInstance().getConfig().getProcessConfig();
        String processName = pc.getProcessName();
        boolean isMainProcess = ProcessUtils.isMainProcess(appContext);

        // An empty name takes the main-process check result; a name starting with ':' is expanded
        // with the package name and compared with the current process; any other form is rejected.
        if (TextUtils.isEmpty(processName)) {
            multiProcess = isMainProcess;
        } else if (processName.startsWith(":")) {
            String fullName = appContext.getPackageName() + processName;
            if (ProcessUtils.isProcessNamed(appContext, fullName)) {
                multiProcess = true;
            }
        } else {
            throw new UnsupportedOperationException("ProcessName err");
        }
    }

    private CrashEventSender getCrashEventSender() {
        if (crashEventSender == null) crashEventSender = new CrashEventSender(appContext, this);
        return crashEventSender;
    }

    private EventUploader getEventUploader() {
        if (eventUploader == null) eventUploader = new EventUploader(appContext, this);
        return eventUploader;
    }

    private LazyTask getLazyTask() {
        if (lazyTask == null) lazyTask = new LazyTask(appContext, this);
        return lazyTask;
    }

    private EventPolicy getEventPolicy() {
        if (eventPolicy == null) eventPolicy = AnalyticsManager.getInstance().getConfig().getEventPolicy();
        // Falls back to DisplayPolicy when the config supplies no policy, so resolve is never
        // called on null.
        if (eventPolicy == null) eventPolicy = new DisplayPolicy();
        return eventPolicy;
    }

    public EventQuery getSettings() {
        if (eventSettings == null) eventSettings = EventQuery.create(appContext, multiProcess);
        return eventSettings;
    }

    // ------------------------------
    // Event Dispatch
    // ------------------------------

    public void dispatch(AnalyticsEvent event) {
        // Modes other than now, common and lazy, including null, take the common path.
        if (event == null) return;
        DispatchMode mode = getEventPolicy().resolve(event);
        if (mode == DispatchMode.now) dispatchNow(event);
        else if (mode == DispatchMode.common) dispatchCommon(event);
        else if (mode == DispatchMode.lazy) dispatchLazy(event);
        else dispatchCommon(event);
    }

    public void dispatchCommon(AnalyticsEvent event) {
        if (canDispatch(event)) getWorkHandler().enqueue(event.toJson());
    }

    public void dispatchNow(AnalyticsEvent event) {
        if (canDispatch(event)) getWorkHandler().sendNow(event.toJson());
    }

    public void dispatchLazy(AnalyticsEvent event) {
        if (canDispatch(event)) getWorkHandler().sendLazy(event.toJson());
    }

    private boolean canDispatch(AnalyticsEvent event) {
        if (event == null) return false;
        // With no settings store configured every event is allowed.
        if (settingsStore == null) getSettingsStore();
        return settingsStore == null || settingsStore.allows(event);
    }

    /**
     * Stores by mode (now to the crash sender, lazy to the lazy task, anything else to the
     * uploader), then flush triggers the work handler so a send can be scheduled.
     */
    void saveEvent(DispatchMode mode, JSONObject json) {
        if (json == null) return;
        if (mode == DispatchMode.now) getCrashEventSender().saveEvent(json);
        else if (mode == DispatchMode.lazy) getLazyTask().saveEvent(json);
        else getEventUploader().saveEvent(json);
        flush();
    }

    void addEvents(List<JsonEvent> events) {
        getWorkHandler().addEvents(events);
    }

    void flushEvents(List<JsonEvent> events) {
        getWorkHandler().flushEvents(events);
    }

    public void flush() {
        getWorkHandler().trigger();
    }

    // ------------------------------
    // Dispatch Queue Control
    // ------------------------------

    void dispatchPending() {
        // Nothing is scheduled while disconnected, and nothing is scheduled while any dispatcher
        // is busy. A paused crash sender blocks all three, while the other two are only checked
        // for pause once they are chosen.
        if (!connected) return;

        BaseDispatcher need = getCrashEventSender();
        if (need.isBusy()) return;
        need = getEventUploader();
        if (need.isBusy()) return;
        need = getLazyTask();
        if (need.isBusy()) return;
        if (getCrashEventSender().isPaused()) return;

        // A non-negative delay marks a dispatcher as having work, and priority runs crash sender,
        // uploader, then lazy task. The winner stops the other two and is marked scheduled.
        // Example: uploader delay 500 and backoff 2000 give a send scheduled after 2500.
        long delay = getCrashEventSender().nextDelay();
        BaseDispatcher winner = null;

        if (delay >= 0) {
            winner = getCrashEventSender();
            getEventUploader().stop();
            getLazyTask().stop();
            winner.scheduled = true;
        } else if ((delay = getEventUploader().nextDelay()) >= 0) {
            if (getEventUploader().isPaused()) return;
            winner = getEventUploader();
            getLazyTask().stop();
            getCrashEventSender().stop();
            winner.scheduled = true;
        } else if ((delay = getLazyTask().nextDelay()) >= 0) {
            if (getLazyTask().isPaused()) return;
            winner = getLazyTask();
            getEventUploader().stop();
            getCrashEventSender().stop();
            winner.scheduled = true;
        }

        // Still negative means no dispatcher has work, so winner is null and nothing is scheduled.
        if (delay < 0) return;
        long backoff = getBackoffPolicy() != null ? getBackoffPolicy().getDelay() : 0;
        long scheduleTime = delay + backoff;
        getWorkHandler().scheduleSend(winner.hashCode(), scheduleTime);
    }

    // ------------------------------
    // Task and Cache Callbacks
    // ------------------------------

    void onTaskDone(int taskId) {
        // taskId is the hashCode passed to scheduleSend. If the matching dispatcher's
        // trySendEvents returns true, the method returns; otherwise, or for an unknown id, flush
        // runs another scheduling pass.
        if (getCrashEventSender().hashCode() == taskId && getCrashEventSender().trySendEvents()) return;
        if (getLazyTask().hashCode() == taskId && getLazyTask().trySendEvents()) return;
        if (getEventUploader().hashCode() == taskId && getEventUploader().trySendEvents()) return;
        flush();
    }

    void onNetworkStateChanged(boolean connected) {
        // Flushes whether or not connected; dispatchPending does the connectivity gating.
        if (connected) lastChangeTime = System.currentTimeMillis();
        flush();
    }

    void onSendSucceeded() {
        if (getBackoffPolicy() != null) getBackoffPolicy().onSuccess();
    }

    void onSendFailed() {
        if (getBackoffPolicy() != null) getBackoffPolicy().onFailure();
    }

    void resetBackoff() {
        if (getBackoffPolicy() != null) getBackoffPolicy().reset();
    }
}
