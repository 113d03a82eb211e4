package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * Hands every event to the listeners of the EventDispatcher: once when it is made (register) and
 * once when it is sent (enqueue).
 */
public class Registry {
    private static final Registry instance = new Registry();
    private EventDispatcher dispatcher;

    private Registry() {
    }

    public static Registry getInstance() {
        return instance;
    }

    /**
     * Starts analytics when nothing has started it yet.
     */
    public void init(Application app, Context context) {
        if (AnalyticsManager.getInstance() == null) {
            AnalyticsManager.init(context != null ? context : app);
        }
    }

    synchronized void setDispatcher(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public synchronized void register(AnalyticsEvent event) {
        if (dispatcher != null) {
            dispatcher.dispatchEvent(event);
        }
    }

    public synchronized void enqueue(AnalyticsEvent event) {
        if (dispatcher != null) {
            dispatcher.notifyEvent(event);
        }
    }
}
