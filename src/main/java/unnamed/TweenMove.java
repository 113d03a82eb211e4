/*
 * Relative move action. Each update moves the target by the change in interpolated position since
 * the last update instead of setting an absolute position, so other movement applied to the target
 * meanwhile is kept. prepare computes the end point and resets the previous position to the start.
 */
package unnamed;

//移动动画
public class TweenMove extends AbstractMoveByAction {

    /**
     * 上一次计算结果
     */
    float prevX = 0f;
    float prevY = 0f;

    /**
     * 构造函数
     */
    public TweenMove() {
    }

    public TweenMove(float duration, float deltaX, float deltaY) {
        this.duration = duration;
        amountX = deltaX;
        amountY = deltaY;
    }


    @Override
    public void prepare() {
        //初始化目标位置: 原点 + 变化矢量
        endX = startX + amountX;
        endY = startY + amountY;
        //更新参照系
        prevX = startX;
        prevY = startY;
    }

    @Override
    protected void updatePosition(float progress) {
        //按本次与上次计算位置之差移动目标
        float newX = startX + amountX * progress;
        float newY = startY + amountY * progress;
        // Example: with amountX 100, progress 0.3 then 0.5 gives newX 30 then 50, so moveBy
        // receives 30 then 20.
        float deltaX = newX - prevX;
        float deltaY = newY - prevY;
        target.moveBy(deltaX, deltaY);
        prevX = newX;
        prevY = newY;
    }
}
