/*
 * Maps the dispatcher's send and busy hooks onto upload and the uploading flag, so a scheduled
 * trySendEvents runs the subclass's upload and stays busy until postBatch's answer clears the
 * flag.
 */
package unnamed;

import android.content.Context;

import java.util.List;

/**
 * Base of the common queue uploader, under the names EventUploader uses.
 */
abstract class BaseEventUploader extends BaseDispatcher {
    boolean hasPending;
    boolean uploading;

    BaseEventUploader(Context context, ConnectionManager connectionManager) {
        super(context, connectionManager);
    }

    abstract int pendingCount();

    public abstract boolean upload();

    @Override
    public boolean trySendEvents() {
        return upload();
    }

    @Override
    boolean isBusy() {
        return uploading;
    }

    @Override
    void setBusy(boolean busy) {
        uploading = busy;
    }

    /**
     * Posts the EventQuery's rows for these events; an empty result only clears uploading.
     */
    void send(List<?> events) {
        postBatch(getEventQuery().rowsOf(events));
    }
}
