package unnamed;

/**
 * Kinds of device identifier.
 */
public class IdKind {
    public enum Type {
        ANDROID_ID, ADVERTISING_ID
    }
}
