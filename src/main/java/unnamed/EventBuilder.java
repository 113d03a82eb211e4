package unnamed;

/**
 * What the game side fills and sends: eb_key parameters, free extras, then send.
 */
public interface EventBuilder {
    EventBuilder param(String key, int value);

    ParamMap extras();

    void send();
}
