package unnamed;

/**
 * The process that owns the event database: empty for the main process, or ":name".
 */
public interface ProcessConfig {
    String getProcessName();
}
