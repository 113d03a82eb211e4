/*
 * A saved event is flagged pending before the subclass writes it. The subclass's send delay serves
 * as the next delay, and the sender reports busy while sending is set. sendEvents maps JSON bodies
 * from EventQuery.query back to their stored rows before posting, so bodies that query did not
 * hand out are dropped.
 */
package unnamed;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;

/**
 * Base of the now queue sender, under the names CrashEventSender uses.
 */
abstract class EventSender extends BaseDispatcher {
    boolean pending;
    boolean sending;

    EventSender(Context context, ConnectionManager connectionManager) {
        super(context, connectionManager);
    }

    abstract void writeEvent(JSONObject event);

    abstract int countEvents();

    public abstract long getSendDelay();

    @Override
    void saveEvent(JSONObject event) {
        pending = true;
        writeEvent(event);
    }

    @Override
    public long nextDelay() {
        return getSendDelay();
    }

    @Override
    boolean isBusy() {
        return sending;
    }

    @Override
    void setBusy(boolean busy) {
        sending = busy;
    }

    void sendEvents(List<JSONObject> events) {
        postBatch(getEventQuery().rowsOf(events));
    }
}
