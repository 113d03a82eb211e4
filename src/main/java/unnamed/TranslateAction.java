/*
 * Move action whose constructor and to() store the end point. begin() places the target at the
 * start and derives the per-axis distance, e.g. a start of (10,0) and an end of (40,0) give deltaX
 * 30.
 */
package unnamed;

public class TranslateAction extends AbstractMoveByAction {
    public TranslateAction() {
    }

    public TranslateAction(float duration, float targetX, float targetY) {
        this.duration = duration;
        this.currentX = targetX;
        this.currentY = targetY;
    }

    @Override
    public void begin() {
        target.setPosition(startX, startY);
        deltaX = currentX - startX;
        deltaY = currentY - startY;
    }

    @Override
    public Action to(float x, float y) {
        currentX = x;
        currentY = y;

        // Recomputes deltas so retargeting mid-action uses the new end point.
        this.deltaX = currentX - startX;
        this.deltaY = currentY - startY;

        return this;
    }
}
