package unnamed;

import android.content.Context;

/**
 * SDK start for debuggable or logging builds: no crash reporting kit, crashes stay in the log.
 */
public class DebugInit {

    public static DebugInit getInstance() {
        return new DebugInit();
    }

    public void init(Context context) {
        Logger.debug(AnalyticsManager.tag, "debug build: crash reporting off");
    }
}
