/*
 * Lazily created singleton that, on its first init, initialises Registry and keeps the
 * AttributionStore for the given context, guarded by a static flag. scheduleDelayedCallback runs
 * the stored callback on the main thread five seconds later, if a callback is set.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

public class SdkBootstrap {
    
    private static boolean initialized;
    private static SdkBootstrap instance;
    
    private AttributionStore config;
    private Callback callback;

    private SdkBootstrap() {
    }
    
    public static SdkBootstrap getInstance() {
        if (instance == null) {
            instance = new SdkBootstrap();
        }
        return instance;
    }

    public void init(Application app, Context context) {
        // Repeat calls return early, so the app and context from any later call are ignored.
        if (initialized)
            return;
        
        Registry.getInstance().init(app, context);

        config = AttributionStore.getInstance(context);
        
        initialized = true;
    }
    
    public void scheduleDelayedCallback() {
        // 延迟5秒执行回调
        ThreadHelper.postToMainDelayed(this::runCallback, 5000);
    }

    private void runCallback() {
        if (callback != null) {
            callback.invoke();
        }
    }
}
