/*
 * Integer helpers that align a value to a step grid anchored at a target, using wraparound modulo
 * arithmetic.
 */
package unnamed;

public final class IntStepUtil {

    private static final int positiveMod(int value, int divisor) {
        // Result lies in [0, divisor) for positive divisor. For example, (-2, 5) gives 3.
        int remainder = value % divisor;
        return remainder < 0 ? remainder + divisor : remainder;
    }

    private static final int wrappedDelta(int first, int second, int divisor) {
        return positiveMod(positiveMod(first, divisor) - positiveMod(second, divisor), divisor);
    }

    // Last value reached when stepping from value towards steppingTarget by stepSize.
    public static final int alignToStep(int value, int steppingTarget, int stepSize) {
        if (stepSize > 0) {
            if (value < steppingTarget) {
                // For step 3 towards 10: from 1 the wrapped delta is 0, giving 10; from 2 it is 2,
                // giving 8, the last of 2, 5, 8 not past 10.
                return steppingTarget - wrappedDelta(steppingTarget, value, stepSize);
            }
            // A value at or past the target returns the target itself.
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
