/*
 * Gives the activity lifecycle trackers empty defaults for every callback, so a subclass overrides
 * only the ones it needs, plus shared access to the analytics manager and a logger for session
 * marks. Each subclass must still supply onForeground.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Base of the activity lifecycle listeners: every callback does nothing unless overridden.
 * eventSink logs the session marks the trackers record.
 */
abstract class LifecycleTrackerBase implements Application.ActivityLifecycleCallbacks {
    final AnalyticsManager analytics;
    /**
     * Each tracker gets its own sink, which keeps no state and sends every record straight to the
     * debug log under the analytics tag.
     */
    final EventSink eventSink = new EventSink();

    LifecycleTrackerBase(AnalyticsManager analytics, TrackerConfig config) {
        this.analytics = analytics;
    }

    /**
     * A finishing activity no longer starts a session.
     */
    boolean isSessionActive(Activity activity) {
        return !activity.isFinishing();
    }

    abstract void onForeground();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    static class EventSink {
        void record(int mark) {
            Logger.debug(AnalyticsManager.tag, "session mark " + mark);
        }

        void record(int mark, LifecycleTrackerBase tracker) {
            // The tracker's simple class name shows in the log which subclass recorded the mark.
            Logger.debug(AnalyticsManager.tag, "session mark " + mark + " by " + tracker.getClass().getSimpleName());
        }
    }
}
