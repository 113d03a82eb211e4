package unnamed;

/**
 * NullChecks under the name the stream source calls.
 */
public class Intrinsics {

    public static void yHruRin(Object value, String name) {
        NullChecks.checkParameterNotNull(value, name);
    }
}
