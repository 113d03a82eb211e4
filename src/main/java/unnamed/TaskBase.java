/*
 * Adapts BaseDispatcher's hooks to the lazy queue's abstract names: saving an event becomes
 * addToQueue, the next delay comes from getDelay, a send attempt runs runLazyTasks, and a finished
 * batch is passed to onTasksLoaded. The busy flag lives in the private running field, so only
 * dispatchTasks and setBusy change it.
 */
package unnamed;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;

/**
 * Base of the lazy queue task, under the names LazyTask uses.
 */
abstract class TaskBase extends BaseDispatcher {
    private boolean running;

    TaskBase(Context context, ConnectionManager connectionManager) {
        super(context, connectionManager);
    }

    abstract void addToQueue(JSONObject event);

    abstract int getCount();

    abstract long getDelay();

    public abstract boolean runLazyTasks();

    @Override
    void saveEvent(JSONObject event) {
        addToQueue(event);
    }

    @Override
    public long nextDelay() {
        return getDelay();
    }

    @Override
    public boolean trySendEvents() {
        return runLazyTasks();
    }

    @Override
    boolean isBusy() {
        return running;
    }

    @Override
    void setBusy(boolean busy) {
        running = busy;
    }

    void dispatchTasks(List<JsonEvent> events) {
        // Set before postBatch so that isBusy reports true while the batch is out; it stays true
        // until setBusy(false) clears it.
        running = true;
        postBatch(events);
    }

    @Override
    void onBatchDone(List<JsonEvent> batch) {
        onTasksLoaded(batch);
    }

    /**
     * Called after each lazy upload with its batch.
     */
    public void onTasksLoaded(List<JsonEvent> queue) {
    }
}
