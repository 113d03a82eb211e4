package unnamed;

/**
 * The name the attribution code posts work through ThreadHelper under.
 */
public class ThreadUtils extends ThreadHelper {
}
