package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

import org.json.JSONObject;

/**
 * Runs ConnectionManager's queue work on its own thread: saving events, looking for due uploads,
 * the delayed upload itself and the bookkeeping of sent and failed batches.
 */
public class WorkThreadHandler extends Handler {
    private static final int MSG_SAVE = 1;
    private static final int MSG_TRIGGER = 2;
    private static final int MSG_SEND = 3;
    private static final int MSG_SENT = 4;
    private static final int MSG_FAILED = 5;

    private final ConnectionManager manager;
    private int pendingTaskId;

    public WorkThreadHandler(ConnectionManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    public void enqueue(JSONObject event) {
        obtainMessage(MSG_SAVE, DispatchMode.common.getValue(), 0, event).sendToTarget();
    }

    public void sendNow(JSONObject event) {
        obtainMessage(MSG_SAVE, DispatchMode.now.getValue(), 0, event).sendToTarget();
    }

    public void sendLazy(JSONObject event) {
        obtainMessage(MSG_SAVE, DispatchMode.lazy.getValue(), 0, event).sendToTarget();
    }

    public void trigger() {
        removeMessages(MSG_TRIGGER);
        sendEmptyMessage(MSG_TRIGGER);
    }

    /**
     * A send already waiting for the same task keeps its time, so a steady stream of new events
     * cannot push the upload back for ever; a send for another task is replaced.
     */
    public synchronized void scheduleSend(int taskId, long delayMillis) {
        if (hasMessages(MSG_SEND) && pendingTaskId == taskId) {
            return;
        }
        removeMessages(MSG_SEND);
        pendingTaskId = taskId;
        sendMessageDelayed(obtainMessage(MSG_SEND, taskId, 0), delayMillis);
    }

    public synchronized void cancelSend(int taskId) {
        if (pendingTaskId == taskId) {
            removeMessages(MSG_SEND);
        }
    }

    public void addEvents(List<JsonEvent> events) {
        obtainMessage(MSG_FAILED, events).sendToTarget();
    }

    public void flushEvents(List<JsonEvent> events) {
        obtainMessage(MSG_SENT, events).sendToTarget();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SAVE:
                manager.saveEvent(DispatchMode.fromValue(msg.arg1), (JSONObject) msg.obj);
                break;
            case MSG_TRIGGER:
                manager.dispatchPending();
                break;
            case MSG_SEND:
                manager.onTaskDone(msg.arg1);
                break;
            case MSG_SENT:
                manager.getSettings().delete((List<JsonEvent>) msg.obj);
                break;
            case MSG_FAILED:
                manager.getSettings().markFailed((List<JsonEvent>) msg.obj);
                break;
            default:
                super.handleMessage(msg);
        }
    }
}
