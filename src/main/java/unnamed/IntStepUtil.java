package unnamed;

public final class IntStepUtil {

    private static final int positiveMod(int i, int i2) {
        // Result lies in [0, i2) for positive i2. For example, (-2, 5) gives 3.
        int i3 = i % i2;
        return i3 < 0 ? i3 + i2 : i3;
    }

    private static final int wrappedDelta(int i, int i2, int i3) {
        return positiveMod(positiveMod(i, i3) - positiveMod(i2, i3), i3);
    }

    // Last value reached when stepping from value towards steppingTarget by stepSize.
    public static final int alignToStep(int value, int steppingTarget, int stepSize) {
        // Example: (7, 20, 5) steps 7, 12, 17 and returns 17. Example: (20, 7, -5) returns 10. A
        // value already at or past the target returns the target.
        if (stepSize > 0) {
            if (value < steppingTarget) {
                return steppingTarget - wrappedDelta(steppingTarget, value, stepSize);
            }
            return steppingTarget;
        } else if (stepSize < 0) {
            if (value > steppingTarget) {
                return steppingTarget + wrappedDelta(value, steppingTarget, -stepSize);
            }
            return steppingTarget;
        }

        throw new IllegalArgumentException("Step is zero.");
    }
}
