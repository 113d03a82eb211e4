package unnamed;

/**
 * A displacement on the battle grid, in cells per step.
 */
public class MoveTarget {
    float dx;
    float dy;

    MoveTarget(float dx, float dy) {
        this.dx = dx;
        this.dy = dy;
    }
}
