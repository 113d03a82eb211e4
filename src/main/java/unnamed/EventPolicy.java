package unnamed;

/**
 * Chooses the queue of an event.
 */
public interface EventPolicy {
    DispatchMode resolve(AnalyticsEvent event);
}
