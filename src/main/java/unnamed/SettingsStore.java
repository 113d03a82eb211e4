package unnamed;

/**
 * Decides whether an event may be queued at all.
 */
public interface SettingsStore {
    boolean allows(AnalyticsEvent event);
}
