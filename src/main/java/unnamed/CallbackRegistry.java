/*
 * Keeps three Vector-backed lists of trackers, timers and lifecycle listeners, and sends timer
 * start/stop and activity start/stop calls out to them. Adds skip objects already present, and
 * finds return the first entry whose isEvent matches the type and name. The broadcast loops lock
 * on the class object, so no two broadcasts run at the same time even across instances; adds and
 * removes do not take that lock.
 */
package unnamed;

import android.app.Activity;

import java.util.List;
import java.util.Vector;

public class CallbackRegistry {

    private List<Tracker> trackers;
    private List<AnalyticsTimer> timers;
    private List<TimedEvent> listeners;

    public CallbackRegistry() {
        trackers = new Vector<>();
        timers = new Vector<>();
        listeners = new Vector<>();
    }

    public void addTracker(Tracker tracker) {
        // contains compares with equals, so what counts as a duplicate depends on Tracker's
        // equals, which is identity unless overridden.
        if (!trackers.contains(tracker)) trackers.add(tracker);
    }


    public Tracker findTracker(int type, String name) {
        if (!trackers.isEmpty()) {
            for (Tracker tracker : trackers) {
                if (tracker.isEvent(type, name)) {
                    return tracker;
                }
            }
        }
        return null;
    }

    public void removeTracker(Tracker tracker) {
        if (tracker == null || trackers.isEmpty()) return;
        trackers.remove(tracker);
    }

    public void addTimer(AnalyticsTimer timer) {
        if (!timers.contains(timer)) timers.add(timer);
    }


    public AnalyticsTimer findTimer(int type, String name) {
        if (!timers.isEmpty()) {
            for (AnalyticsTimer timer : timers) {
                if (timer.isEvent(type, name)) {
                    return timer;
                }
            }
        }
        return null;
    }

    public void removeTimer(AnalyticsTimer timer) {
        if (timer == null || timers.isEmpty()) return;
        timers.remove(timer);
    }
    public void startTimers() {
        synchronized (CallbackRegistry.class) {
            if (timers.isEmpty()) return;
            for (AnalyticsTimer timer : timers) {
                // Null entries are skipped, so one null does not stop the rest from starting.
                if (timer != null) timer.start();
            }
         }
    }
    public void stopTimers() {
        synchronized (CallbackRegistry.class) {
            if (timers.isEmpty()) return;
            for (AnalyticsTimer timer : timers) {
                if (timer != null) timer.stop();
            }
         }
    }

    /**
     * The same object is removed from both the tracker list and the listener list.
     */
    public void removeListener(TimedEvent listener) {
        if (listener != null) {
            // A sent tracker leaves the registry too, so the next event of its name gets a new one.
            trackers.remove(listener);
            if (!listeners.isEmpty()) {
                listeners.remove(listener);
            }
        }

    }

    public void notifyActivityStarted(Activity activity) {
        synchronized (CallbackRegistry.class) {
            if (listeners.isEmpty()) return;
            for (TimedEvent listener : listeners) {
                if (listener != null) {
                    // Activity start is passed on as each listener's onActivityResumed, and
                    // activity stop below as onActivityPaused.
                    listener.onActivityResumed(activity);
                }
            }
        }

    }

    public void notifyActivityStopped(Activity activity) {
        synchronized (CallbackRegistry.class) {
            if (listeners.isEmpty()) return;
            for (TimedEvent listener : listeners) {
                if (listener != null) {
                    listener.onActivityPaused(activity);
                }
            }
        }

    }

}
