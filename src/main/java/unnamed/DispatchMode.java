package unnamed;

/**
 * The three event queues; the value is what the "type" column of DBTable4Event stores.
 */
public enum DispatchMode {
    common(0), now(1), lazy(2);

    private final int value;

    DispatchMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * An unknown value falls back to the common queue.
     */
    public static DispatchMode fromValue(int value) {
        for (DispatchMode mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        return common;
    }
}
