package unnamed;

/**
 * The measurement client the app reports to.
 */
public interface Analytics {
}
