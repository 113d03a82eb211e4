package unnamed;

/**
 * A mesh attachment, as ResourceLoader.loadAtlasRegion makes it from an atlas region; nothing in
 * the program makes one.
 */
public abstract class AtlasRegionAsset extends BitmapFontRef {
    protected AtlasRegionAsset(String name) {
        super(name);
    }
}
