package unnamed;

/**
 * Callback with no arguments and no result.
 */
public interface Action3 {

    /**
     * Called through execute only.
     */
    public abstract void execute();
}
