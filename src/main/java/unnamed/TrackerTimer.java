package unnamed;

/**
 * A duration timer the lifecycle tracker drives.
 */
public interface TrackerTimer {
    void start();

    void pause();

    void resume();
}
