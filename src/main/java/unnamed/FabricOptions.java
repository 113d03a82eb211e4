package unnamed;

/**
 * The option ReleaseInit hands to Fabric.Builder: whether Fabric logs as in a debug build. Release
 * init runs only for builds that are not debuggable.
 */
public class FabricOptions {

    public static boolean get() {
        return false;
    }
}
