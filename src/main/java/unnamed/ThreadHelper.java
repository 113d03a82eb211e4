/*
 * Static helpers that post runnables to the Android main thread or to one lazily started
 * background HandlerThread. Each post method calls init on first use, which creates the main
 * handler and starts the background thread once under a class-wide lock. The volatile flag lets
 * later calls skip that lock.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ThreadHelper {
    private static Handler backgroundHandler;
    private static Handler mainHandler;
    private static volatile boolean initialized;

    private static synchronized void init() {
        if(initialized) return;
        mainHandler = new Handler(Looper.getMainLooper());
        getBackgroundHandler();
        // The flag is set last, so a caller that sees true finds both handlers assigned.
        initialized = true;
    }

    private static Handler getBackgroundHandler() {
        if (backgroundHandler != null)
            return backgroundHandler;

        HandlerThread backgroundThread = new HandlerThread(ThreadHelper.class.getName() + ThreadHelper.class.hashCode(), 1);
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
        return backgroundHandler;
    }

    public static boolean postBackground(Runnable runnable) {
        if(!initialized) init();
        // A null runnable returns false instead of being posted.
        if (backgroundHandler != null && runnable != null) {
            backgroundHandler.post(runnable);
            return true;
        }
        return false;
    }
    public static void postToMain(Runnable runnable) {
        if(!initialized) init();
        mainHandler.post(runnable);
    }

    public static void postToMainDelayed(Runnable runnable, long delayed) {
        if(!initialized) init();
        mainHandler.postDelayed(runnable, delayed);
    }
}
