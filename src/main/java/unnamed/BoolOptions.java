/*
 * Immutable holder of five boolean flags, set once through the constructor and read through public
 * final fields.
 */
package unnamed;

public class BoolOptions {
    public final boolean first;
    public final boolean second;
    public final boolean third;
    public final boolean fourth;
    public final boolean fifth;

    public BoolOptions(boolean first, boolean second, boolean third, boolean fourth, boolean fifth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }
}
