/*
 * Immutable bundle of seven settings, fixed at construction in public final fields that any code
 * can read directly. Values are stored exactly as given, with no range checks and nothing derived.
 */
package unnamed;

public class ConfigSnapshot {
    public final int initialCount;
    public final int maxAttempts;
    public final int batchSize;
    public final int intervalSeconds;
    public final int retryLimit;
    public final boolean enabled;
    public final int timeoutSeconds;

    public ConfigSnapshot(
            int initialCount,
            int maxAttempts,
            int batchSize,
            int intervalSeconds,
            int retryLimit,
            boolean enabled,
            int timeoutSeconds) {

        this.initialCount = initialCount;
        this.maxAttempts = maxAttempts;
        this.batchSize = batchSize;
        this.intervalSeconds = intervalSeconds;
        this.retryLimit = retryLimit;
        this.enabled = enabled;
        this.timeoutSeconds = timeoutSeconds;
    }
}
