package unnamed;

/**
 * Tells an Android socket failure that surfaces as an AssertionError from getsockname.
 */
public class Okio {

    public static boolean isAndroidGetsocknameError(AssertionError error) {
        return error.getCause() == null && error.getMessage() != null && error.getMessage().contains("getsockname failed");
    }
}
