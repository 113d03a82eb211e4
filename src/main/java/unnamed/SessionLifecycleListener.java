package unnamed;

import android.app.Activity;

/**
 * Binds the timed events of the listener registry to the activities as they come and go.
 */
class SessionLifecycleListener extends LifecycleTrackerBase {

    SessionLifecycleListener(AnalyticsManager analytics, TrackerConfig config) {
        super(analytics, config);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        analytics.getListenerRegistry().notifyActivityStarted(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        analytics.getListenerRegistry().notifyActivityStopped(activity);
    }

    @Override
    void onForeground() {
    }
}
