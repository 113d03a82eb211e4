package unnamed;

/**
 * The name ActivityFilter implements TrackerDelegate under.
 */
public interface ActivityChecker extends TrackerDelegate {
}
