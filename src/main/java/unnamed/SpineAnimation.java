package unnamed;

/**
 * An attachment of the clipping or point kind, as ResourceLoader.loadAnimation makes it; nothing
 * in the program makes one.
 */
public abstract class SpineAnimation extends BitmapFontRef {
    protected SpineAnimation(String name) {
        super(name);
    }
}
