package unnamed;

/**
 * An attachment whose shape is a list of vertices (bounding box, path).
 */
public abstract class NamedBase extends BitmapFontRef {
    public NamedBase(String name) {
        super(name);
    }
}
