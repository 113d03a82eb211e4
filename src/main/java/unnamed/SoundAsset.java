package unnamed;

/**
 * An attachment of the clipping or point kind, as ResourceLoader.loadSound makes it; nothing in
 * the program makes one.
 */
public abstract class SoundAsset extends BitmapFontRef {
    protected SoundAsset(String name) {
        super(name);
    }
}
