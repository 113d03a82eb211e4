/*
 * Action that moves a target from a recorded start to an absolute destination. syncFromTarget
 * records the start, prepare puts the target back there and computes the offset, and
 * setDestination recomputes the offset from the currently stored start.
 */
package unnamed;

/**
 * 移动到目标坐标的动作
 */
public class MoveToPositionAction extends PositionAction {
	/**
	 * 构造函数
	 */
    public MoveToPositionAction() {
    }


    /**
     * 构造函数
     */
    public MoveToPositionAction(float duration, float destX, float destY, float absRatio, int freezeMask) {
        this.duration = duration;
        this.destX = destX;
        this.destY = destY;
        this.freezeMask = freezeMask;
        this.absRatio = absRatio;
    }

    /**
     * 记录目标的初始坐标
     */
    @Override
    public void syncFromTarget() {
        startX = target.getX();
        startY = target.getY();
    }

    @Override
    public Action setDestination(float destX, float destY) {
        this.destX = destX;
        this.destY = destY;

        // x,y是destination坐标
        offsetX = this.destX - startX;
        offsetY = this.destY - startY;
        return this;
    }

    /**
     * 把目标放回初始坐标，并计算到目标点的位移
     */
    @Override
    public void prepare() {
        target.setPosition(startX, startY);
        // Example: start (10,20) and destination (50,5) give an offset of (40,-15).
        offsetX = destX - startX;
        offsetY = destY - startY;
    }
}
