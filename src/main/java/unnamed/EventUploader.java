/*
 * Uploader tied to the common dispatch mode: it stores events under that mode, counts them, and
 * picks the delay before the next upload. Each upload batch is led by common events and topped up
 * with now events.
 */
package unnamed;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;

class EventUploader extends BaseEventUploader {


    EventUploader(Context context, ConnectionManager connectionManager) {
        super(context, connectionManager);
    }

    @Override
    void saveEvent(JSONObject event) {
        getEventQuery().insert(DispatchMode.common, event);
    }

    @Override
    int pendingCount() {
        return getEventQuery().count(DispatchMode.common);
    }

    /**
     * Returns -1 when nothing is pending. A backlog larger than the config level forces 5000 ms,
     * so level 50 with 80 pending gives 5000; otherwise the delay is the alternate or elapsed
     * value, chosen by RetryUtils.
     */
    @Override
    public long nextDelay() {
        int count = pendingCount();
        if (count <= 0) {
            return -1;
        }
        UploadConfig config = getUploadConfig();
        long delay;
        if (RetryUtils.isEnabled(context)) {
            delay = getUploadConfig().getAlternateDelay();
        }else{
            delay = config.getElapsedNanos();
        }

        if (config.getLevel() < count) {
            return 5000L;
        }
        return delay;
    }


    public boolean upload() {
        if (!isEnabled()) {
            return false;
        }
        if (isBusy()) {
            return false;
        }
        UploadConfig config = getUploadConfig();
        EventQuery receiver = getEventQuery();
        int eachTimeSend = config.getIndex();
        int remain = eachTimeSend;
        List events = receiver.query(DispatchMode.common, remain);

        // With no common events the upload stops here, so now events are only sent alongside at
        // least one common event.
        if (events.size() == 0) {
            hasPending = false;
            return false;
        }
        if( events.size() < remain) {
            List rest = receiver.query(DispatchMode.now, remain - events.size());
            events.addAll(rest);
        }

        uploading = true;
        this.send(events);
        return true;
    }


}
