package unnamed;

/**
 * Kinds of device identifier.
 */
public class IdKind {
    public enum Type {
    }
}
