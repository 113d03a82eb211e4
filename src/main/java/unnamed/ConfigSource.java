/*
 * Read-only access to an enabled switch, integer settings with defaults, and user and session ids.
 */
package unnamed;

public interface ConfigSource {
    boolean isEnabled();
    int getInt(String key, int defaultValue);
    String getUserId();
    String getSessionId();
}
