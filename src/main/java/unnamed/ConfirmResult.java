package unnamed;

import com.badlogic.gdx.utils.IntIntMap;

/**
 * Outcome of confirming a time-machine travel.
 */
public enum ConfirmResult {
    Confirmed,
    NotReached;

    public boolean isConfirmed() {
        return this == Confirmed;
    }

    /**
     * The outcome, the cards granted (card id to count) and the number of chips spent on them.
     */
    public static class Decision {
        public ConfirmResult choice;
        public IntIntMap target = new IntIntMap();
        public int value;
    }
}
