package unnamed;

/**
 * A named set of attachments, kept by name in SkeletonData; the attachments stay in spine-libgdx's Skin.
 */
public class Skin {
    final String name;

    Skin(String name) {
        this.name = name;
    }
}
