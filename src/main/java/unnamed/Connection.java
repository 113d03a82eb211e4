package unnamed;

/**
 * What event listeners see of an event: its source type and name.
 */
public interface Connection {
    int getSource();

    String getEventName();
}
