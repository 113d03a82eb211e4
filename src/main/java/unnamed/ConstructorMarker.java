package unnamed;

/**
 * Parameter type that keeps a synthetic constructor apart from the others; never instantiated.
 */
public final class ConstructorMarker {
    private ConstructorMarker() {
    }
}
