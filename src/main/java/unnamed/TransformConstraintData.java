package unnamed;

/**
 * A transform constraint, kept by name in SkeletonData; its settings stay in spine-libgdx's TransformConstraintData.
 */
public class TransformConstraintData {
    final String name;

    TransformConstraintData(String name) {
        this.name = name;
    }
}
