/*
 * Static null checks, each throwing its own exception type: IllegalStateException for a value,
 * IllegalArgumentException for a parameter, and NullPointerException when asked directly.
 */
package unnamed;

/**
 * The null checks of the Kotlin-compiled copies.
 */
public class NullChecks {

    public static boolean areEqual(Object first, Object second) {
        // Null equals only null; otherwise first's equals decides, so areEqual(null, "a") is
        // false.
        return first == null ? second == null : first.equals(second);
    }

    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new IllegalStateException(name + " must not be null");
        }
    }

    public static void checkParameterNotNull(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void checkNotNullParameter(Object value, String name) {
        checkParameterNotNull(value, name);
    }

    public static void throwNpe() {
        throw new NullPointerException();
    }
}
