/*
 * Passes each Android activity lifecycle callback on to two listeners, the session listener first
 * and then the activity timer. Both are built from one analytics manager and the shared Config
 * instance. The annotation marks that these callbacks need API level 14.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

@TargetApi(14)
public class LifecycleDispatcher implements Application.ActivityLifecycleCallbacks
{
    private ActivityLifecycleTimer eventListener;

    private SessionLifecycleListener sessionListener;

    /**
     * Config is fetched once here and handed, along with the same manager, to both listeners.
     */
    public LifecycleDispatcher(AnalyticsManager analyticsManager){
        Config config = Config.getInstance();
        sessionListener = new SessionLifecycleListener(analyticsManager, config);
        eventListener = new ActivityLifecycleTimer(analyticsManager, config);
    }
    
    /**
     * Every callback calls the session listener before the timer, so whatever the session listener
     * changes is already in place when the timer runs.
     */
    public void onActivityCreated(Activity activity, Bundle bundle){
        sessionListener.onActivityCreated(activity, bundle);
        eventListener.onActivityCreated(activity, bundle);
    }

    public void onActivityDestroyed(Activity activity){
        sessionListener.onActivityDestroyed(activity);
        eventListener.onActivityDestroyed(activity);
    }

    public void onActivityPaused(Activity activity){
        sessionListener.onActivityPaused(activity);
        eventListener.onActivityPaused(activity);
    }

    public void onActivityResumed(Activity activity){
        sessionListener.onActivityResumed(activity);
        eventListener.onActivityResumed(activity);
    }
    
    /**
     * Both listeners receive the same Bundle instance.
     */
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle){
        sessionListener.onActivitySaveInstanceState(activity, bundle);
        eventListener.onActivitySaveInstanceState(activity, bundle);
    }

    public void onActivityStarted(Activity activity){
        sessionListener.onActivityStarted(activity);
        eventListener.onActivityStarted(activity);
    }

    public void onActivityStopped(Activity activity){
        sessionListener.onActivityStopped(activity);
        eventListener.onActivityStopped(activity);
    }
}
