package unnamed;

/**
 * A path constraint, kept by name in SkeletonData; its settings stay in spine-libgdx's PathConstraintData.
 */
public class PathConstraintData {
    final String name;

    PathConstraintData(String name) {
        this.name = name;
    }
}
