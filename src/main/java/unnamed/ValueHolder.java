/*
 * Marker implementation holding one immutable int, defaulting to 1.
 */
package unnamed;

public class ValueHolder implements Marker {
    private final int value;

    public ValueHolder(int i) {
        this.value = i;
    }

    public ValueHolder() {
        this(1);
    }
}
