/*
 * Keeps the bounds and a non-zero step of an integer range; the step's sign decides whether the
 * range is empty.
 */
package unnamed;

/**
 * Integers from min to max in steps of step.
 */
public class AbstractRange {
    private final int min;
    private final int max;
    private final int step;

    public AbstractRange(int from, int to, int step) {
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        this.min = from;
        this.max = to;
        this.step = step;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public boolean isEmpty() {
        // From 5 to 1 with step -1 is not empty; the same bounds with step 1 are empty.
        return step > 0 ? min > max : min < max;
    }
}
