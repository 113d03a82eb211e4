/*
 * Tweens toward an absolute destination held in curX/curY, with setPosition and begin both keeping
 * each delta equal to destination minus start.
 */
package unnamed;

public class MoveToAction extends PositionTween {
    public MoveToAction() {}

    public MoveToAction(float duration, float posX, float posY) {
        super.duration = duration;
        super.curX = posX;
        super.curY = posY;
    }

    @Override
    public Action setPosition( float x, float y) {
        super.curX = x;
        super.curY = y;
        super.deltaX = super.curX - super.startX;
        super.deltaY = super.curY - super.startY;
        return this;
    }

    @Override
    public void begin() {
        super.target.setPosition(super.startX, super.startY);
        // Recomputed against the start held at begin; for example, destination (50, 0) from start
        // (20, 10) gives deltas (30, -10).
        super.deltaX = super.curX - super.startX;
        super.deltaY = super.curY - super.startY;
    }
}
