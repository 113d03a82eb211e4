package unnamed;

/**
 * Settings of the lifecycle trackers.
 */
public interface TrackerConfig {
    /**
     * Milliseconds in the background after which a return to the front is a new session
     * (app_resumed).
     */
    int getSessionTimeout();
}
