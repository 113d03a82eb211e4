/*
 * Shakes a target around its starting position for a set duration and then puts it back where it
 * began; endX and endY serve as the shake amplitudes, not a destination.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;

public class ParticleDrift extends TimedAction {
    float startX,startY,endX,endY;

    public ParticleDrift(float duration, float endX,float endY) {
        this.duration = duration;
        this.endX = endX;
        this.endY = endY;
    }

    @Override
    public void begin() {
        startX = target.getX();
        startY = target.getY();
    }

    @Override
    public Action setValues(float x, float y) {
        endX = x;
        endY = y;
        return this;
    }

    @Override
    public void finish() {
        target.setPosition(startX 
        		,startY 
        		);
    }

    /**
     * Each offset lies in [-amplitude, amplitude) times (1 - rate); with endX 10, rate 0.5 and a
     * random draw of 0.75, the x offset is 10 × 0.5 × 0.5 = 2.5.
     */
    @Override
    protected void update(float rate) {
        // random offset around the start point, fading out as the action progresses
        float attackBonusRatio = endX * (MathUtils.random.nextFloat() * 2 - 1) * (1 - rate);
        float mergeBonusRatio = endY * (MathUtils.random.nextFloat() * 2 - 1) * (1 - rate);
        target.setPosition(startX + attackBonusRatio
        		, startY + mergeBonusRatio
        		);
    }

    @Override
    public int getType() {
        return 1;
    }
}
