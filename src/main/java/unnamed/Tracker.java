package unnamed;

/**
 * One analytics event of a type and name. Type 512 events carry install_days, which DisplayPolicy
 * reads to choose their queue; the SDK puts it, because put refuses reserved keys.
 */
public class Tracker extends TimedEvent implements EventBuilder {

    public Tracker(int type, String name) {
        source = type;
        eventName = name;
        getParams().put("event", name);
        getParams().put("src", type);
        ContextProvider config = AnalyticsManager.getInstance() != null ? AnalyticsManager.getInstance().getConfig() : null;
        if (config != null) {
            getParams().put("install_days", config.getSettings().getPriority());
        }
    }

    @Override
    public Tracker param(String key, int value) {
        set(key, value);
        return this;
    }

    @Override
    public ParamMap extras() {
        return getParams();
    }

}
