/*
 * Iterates ints from start toward end by step and yields end last; for example, (1, 5, 2) yields
 * 1, 3, 5.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class IntProgressionIterator extends IntIteratorBase {

    public IntProgressionIterator(int start, int end, int step) {
        this.step = step;
        this.end = end;
        hasNext = this.step > 0 ? start <= end : start >= end;

        // For an empty range such as (5, 1, 1), nextItem is set to end with hasNext false, so the
        // first nextInt throws.
        nextItem = hasNext ? start : this.end;
    }

    private final int end;
    private final int step;
    private boolean hasNext;
    private int nextItem;

    @Override
    public boolean hasNext() { return hasNext; }

    @Override
    public int nextInt() {
        final int value = nextItem;
        // Iteration ends only when the value equals end, so end must be a whole number of steps
        // from start.
        if (value == end) {
            if (!hasNext) throw new NoSuchElementException();
            hasNext = false;
        }
        else {
            nextItem = value + step;
        }
        return value;
    }

}
