/*
 * Static wrapper over android.util.Log that drops every call unless the "log" flag from DevConfig
 * is true.
 */
package unnamed;

public class Logger {
    
    /**
     * Read once, when the class loads; later changes to the config have no effect.
     */
    private static boolean enabled = DevConfig.getBoolean("log");

    public static boolean isEnabled() {
        return enabled;
    }

    public static void info(String tag, String msg) {
        if (isEnabled()) {
            android.util.Log.i(tag, msg);
        }
    }
    
    public static void debug(String tag, String msg) {
        if (isEnabled()) {
            android.util.Log.d(tag, msg);
        }
    }
    
    /**
     * The first argument is the tag and the rest are joined with no separator: debug("Net", "a",
     * "b") logs "ab" under tag "Net". Calling it with no arguments while enabled throws at
     * msgs[0].
     */
    public static void debug(String... msgs) {
        if (isEnabled()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 1; i < msgs.length; i++) {
                sb.append(msgs[i]);
            }
            android.util.Log.d(msgs[0], sb.toString());
        }
    }
    
    public static void verbose(String tag, String msg) {
        if (isEnabled()) {
            android.util.Log.v(tag, msg);
        }
    }
    
    public static void error(String tag, String msg) {
        if (isEnabled()) {
            android.util.Log.e(tag, msg);
        }
    }
    
    public static void error(String tag, Throwable e) {
        if (isEnabled()) {
            // Logs a single space as the message.
            android.util.Log.e(tag, " ", e);
        }
    }
    
    public static void error(String tag, String msg, Throwable e) {
        if (isEnabled()) {
            android.util.Log.e(tag, msg, e);
        }
    }
    
}
