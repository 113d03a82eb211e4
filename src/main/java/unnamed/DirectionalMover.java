/*
 * Holds a move target and passes it to `movement` when applied, and moves `movement` one step
 * forward (+1) or back (-1).
 */
package unnamed;

public class DirectionalMover extends MoveAction
{
    MoveTarget target;
    float speed;

    @Override
    void applyTarget() {
        movement.setTarget(target);
    }

    void setTarget(MoveTarget target) {
        this.target = target;
    }

    public void setSpeed(float s) {
        this.speed = s;
    }

    @Override
    void stepForward() {
        movement.step(+1);
    }

    @Override
    void stepBackward() {
        movement.step(-1);
    }
}
