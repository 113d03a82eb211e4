package unnamed;

/**
 * An IK constraint, kept by name in SkeletonData; its settings stay in spine-libgdx's IkConstraintData.
 */
public class IkConstraintData {
    final String name;

    IkConstraintData(String name) {
        this.name = name;
    }
}
