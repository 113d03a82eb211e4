/*
 * Fans out connection open and close events and JSON messages to registered listeners that accept
 * a given source and event name. Listeners queued in the static pendingListeners before a
 * dispatcher exists move into the next dispatcher constructed, after its built-in listener, and
 * the queue is emptied.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EventDispatcher {

    static List<AbstractEventListener> pendingListeners = new ArrayList<>();

    public EventDispatcher(ContextProvider provider) {
        // 创建内部监听器
        addListener(new BuiltInEventListener(provider));
        // The listeners field is already initialised here although declared below, since field
        // initialisers run before the constructor body; pending entries skip addListener's null
        // and duplicate checks.
        listeners.addAll(pendingListeners);
        pendingListeners.clear();
    }

    public void addListener(AbstractEventListener listener) {
        if (listener != null) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    List<AbstractEventListener> listeners = new ArrayList<>();

    public void dispatchEvent(Connection connection) {
        int source = connection.getSource();
        String eventName = connection.getEventName();

        // Listeners are tried in insertion order, built-in first; each whose onEvent returns true
        // gets the callback.
        for (AbstractEventListener listener : listeners) {
            if (listener.onEvent(source, eventName)){
                listener.onOpen(connection);
            }
        }
    }

    public void notifyEvent(Connection connection) {
        int source = connection.getSource();
        String eventName = connection.getEventName();

        for (AbstractEventListener listener : listeners) {
            if (listener.onEvent(source, eventName)){
                listener.onClose(connection);
            }
        }
    }

    public void dispatchJsonEvent(JsonEvent jsonEvent) {
        JSONObject object = jsonEvent.getJson();
        if (object == null) return;
        int src = object.optInt("src", 0);
        String event = object.optString("event", "");
        // A missing src defaults to 0 and a missing event to empty, and either drops the message:
        // {"src":3,"event":"x"} reaches each listener accepting (3, "x").
        if (src != 0 && !TextUtils.isEmpty(event)) {
            for (AbstractEventListener listener : listeners) {
                if (listener.onEvent(src, event)){
                    listener.onMessage(jsonEvent, object);
                }
            }
        }
    }
}
