package unnamed;

/**
 * Callback whose single method receives a name on each roll-over.
 */
public interface RollOverListener {
    void onRollOver(String name);
}
