/*
 * Moves the target by a fixed offset from the position it has when the action starts. captureStart
 * copies amountX and amountY into the deltas, so later edits to the amounts apply only from the
 * next start.
 */
package unnamed;

/**
 * Moves the target from where it starts by (deltaX, deltaY).
 */
public abstract class AbstractMoveByAction extends TimedAction {
    public float amountX, amountY;
    public float startX, startY;
    public float endX, endY;
    public float currentX, currentY;
    public float deltaX, deltaY;

    @Override
    public void captureStart() {
        startX = target.getX();
        startY = target.getY();
        deltaX = amountX;
        deltaY = amountY;
    }

    @Override
    protected void applyProgress(float progress) {
        updatePosition(progress);
    }

    protected void updatePosition(float progress) {
        // Linear: a start of (10, 0), a delta of (20, 0) and progress 0.5 put the target at (20,
        // 0).
        target.setPosition(startX + deltaX * progress, startY + deltaY * progress);
    }

    /** Sets the destination. */
    public Action to(float x, float y) {
        currentX = x;
        currentY = y;
        return this;
    }
}
