/*
 * Picks one of two SDK init paths: debug init when logging is enabled or the app is debuggable,
 * release init otherwise.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * SDK 初始化
 */
public class SdkInitializer {

    public static void initSdk(Context context) {
        // 日志开启或可调试包时使用调试初始化
        if (Logger.isEnabled()|| isDebuggable(context)) {
            DebugInit.getInstance().init(context);
        } else {
            ReleaseInit.getInstance().initialize(context);
        }
    }



    public static boolean isDebuggable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Tests the FLAG_DEBUGGABLE bit. Any exception while reading it counts as not
            // debuggable, which selects the release path.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }
}
