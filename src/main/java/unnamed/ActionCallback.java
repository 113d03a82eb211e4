package unnamed;

/**
 * Called by a timer action when it runs out; receives the running action, so the callee can stop
 * it or change its length.
 */
public interface ActionCallback {
    void onActionCall(Action action);
}
