package unnamed;

/**
 * The name DisplayPolicy implements EventPolicy under.
 */
public interface DispatchModeResolver extends EventPolicy {
}
