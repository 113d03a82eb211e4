package unnamed;

/**
 * Setup data of one bone, kept by name in SkeletonData; the transform stays in spine-libgdx's BoneData.
 */
public class BoneData {
    final String name;

    BoneData(String name) {
        this.name = name;
    }
}
