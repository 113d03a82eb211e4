package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One event queue that ConnectionManager schedules. The upload is an HTTP POST of one JSON batch,
 * {"basic": device parameters, "stats": [events]}, to the "url" of the app config's "analysdk"
 * object; with no url nothing is sent and the events stay queued.
 */
abstract class BaseDispatcher {
    private static final int TIMEOUT_MILLIS = 15000;

    Context context;
    ConnectionManager connectionManager;
    boolean scheduled;

    BaseDispatcher(Context context, ConnectionManager connectionManager) {
        this.context = context;
        this.connectionManager = connectionManager;
    }

    abstract void saveEvent(JSONObject event);

    abstract boolean isBusy();

    /**
     * Milliseconds until this queue wants to send, or a negative value when nothing is due.
     */
    public abstract long nextDelay();

    /**
     * Sends one batch; false when there was nothing to send.
     */
    public abstract boolean trySendEvents();

    abstract void setBusy(boolean busy);

    /**
     * Called on the work thread once a batch has been sent or has failed.
     */
    void onBatchDone(List<JsonEvent> batch) {
    }

    EventQuery getEventQuery() {
        return connectionManager.getSettings();
    }

    UploadConfig getUploadConfig() {
        return AnalyticsManager.getInstance().getConfig().getUploadConfig();
    }

    boolean isEnabled() {
        return !TextUtils.isEmpty(getUploadUrl());
    }

    boolean isPaused() {
        return !isEnabled();
    }

    void stop() {
        scheduled = false;
        connectionManager.getWorkHandler().cancelSend(hashCode());
    }

    private String getUploadUrl() {
        return AnalyticsManager.getInstance().getConfig().getLifecycleSettings().getUserId();
    }

    /**
     * Posts the batch on a background thread; the answer comes back to the work thread, which
     * deletes the sent rows, or keeps failed ones with fail_count raised, and looks for more work.
     */
    void postBatch(List<JsonEvent> batch) {
        if (batch.isEmpty()) {
            setBusy(false);
            return;
        }
        String url = getUploadUrl();
        ThreadHelper.postBackground(() -> {
            boolean sent = post(url, batch);
            connectionManager.getWorkHandler().post(() -> onPosted(batch, sent));
        });
    }

    private void onPosted(List<JsonEvent> batch, boolean sent) {
        if (sent) {
            connectionManager.flushEvents(batch);
            connectionManager.onSendSucceeded();
        } else {
            connectionManager.addEvents(batch);
            connectionManager.onSendFailed();
        }
        scheduled = false;
        setBusy(false);
        onBatchDone(batch);
        connectionManager.flush();
    }

    private boolean post(String url, List<JsonEvent> batch) {
        HttpURLConnection connection = null;
        try {
            JSONArray stats = new JSONArray();
            for (JsonEvent event : batch) {
                stats.put(event.getJson());
            }
            JSONObject body = new JSONObject();
            body.put("basic", AnalyticsManager.getInstance().getConfig().getSettings().getProvider().toJson());
            body.put("stats", stats);
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);

            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(bytes.length);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(bytes);
            }
            int code = connection.getResponseCode();
            Logger.debug(AnalyticsManager.tag, "upload " + batch.size() + " events: " + code);
            return code >= 200 && code < 300;
        } catch (Exception e) {
            Logger.error(AnalyticsManager.tag, "upload failed", e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
