package unnamed;

/**
 * The name SdkBootstrap posts work through ThreadHelper under.
 */
public class TaskScheduler extends ThreadHelper {
}
