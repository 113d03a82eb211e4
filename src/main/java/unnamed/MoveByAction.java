/*
 * Moves the target by a relative offset from where it stood when captureStart ran. setPosition
 * stores the offset, begin puts the target back at the start, and update places it at start plus
 * offset times alpha.
 */
package unnamed;

public class MoveByAction extends TimedAction {
    float posX;
    float posY;
    float startX;
    float startY;
    float deltaX;
    float deltaY;

    public MoveByAction() {
        posX = 0.0f;
        posY = 0.0f;
        startX = 0.0f;
        startY = 0.0f;
        deltaX = 0.0f;
        deltaY = 0.0f;
    }

    @Override
    public void captureStart() {
        startX = super.target.getX();
        startY = super.target.getY();
    }

    @Override
    public Action setPosition( float dx, float dy) {
        posX = startX + dx;
        posY = startY + dy;
        deltaX = dx;
        deltaY = dy;
        return this;
    }

    @Override
    public void begin() {
        super.target.setPosition(startX, startY);
        posX = startX + deltaX;
        posY = startY + deltaY;
    }

    @Override
    protected void update( float alpha) {
        // With start (100, 50), offset (10, -4) and alpha 0.5, the target lands at (105, 48).
        super.target.setPosition(startX + deltaX * alpha, startY + deltaY * alpha);
    }
}
