/*
 * Integer range with step 1 in which min greater than max means empty, and min equal to max is not
 * empty. Equality, hashing and the shared empty default all build on that rule.
 */
package unnamed;

public final class IntRange extends AbstractRange{
    public Integer getLowerBound() {
        return getMin();
    }

    public Integer getUpperBound() {
        return getMax();
    }

    @Override public boolean isEmpty() {
        return getMin() > getMax();
    }

    /**
     * Empty ranges equal each other whatever their bounds, so (1,0) equals (5,2).
     */
    @Override public boolean equals(Object o) {
        if (o instanceof IntRange) {
            return (isEmpty() && ((IntRange) o).isEmpty()) ||
                    (getMin() == ((IntRange) o).getMin() && getMax() == ((IntRange) o).getMax());
        } else {
            return false;
        }
    }

    @Override public int hashCode() {
        // Empty ranges all hash to -1, which keeps hashing consistent with equals.
        return isEmpty() ? -1 : 31 * getMin() + getMax();
    }

    @Override public String toString() {
        return getMin() + ".." + getMax();
    }
    public static final class RangeHelper {
        public final IntRange getDefault() {
            return IntRange.getDefault();
        }
        private RangeHelper() { }

        public RangeHelper(ConstructorMarker marker) {
            this();
        }
    }

    public static final IntRange getDefault() {
        return DEFAULT_RANGE;
    }

    public static final RangeHelper HELPER = new RangeHelper(null);

    public IntRange(int from, int to) {
        super(from, to, DEFAULT_STEP);
    }

    private static final IntRange DEFAULT_RANGE;

    private static final int DEFAULT_STEP = 1;

    static {
        // DEFAULT_RANGE is empty because 1 > 0; toString prints it as 1..0.
        DEFAULT_RANGE = new IntRange(1, 0);
    }
}
