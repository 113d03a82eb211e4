package unnamed;

/**
 * The name AdIdHelper posts work through ThreadHelper under.
 */
public class BackgroundTasks extends ThreadHelper {
}
