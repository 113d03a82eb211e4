/*
 * Animates a float toward `end`: each update writes `current` into the target and sets `delta` to
 * the remaining distance `end - current`. `setEnd` retargets by the same rule, so `setEnd(10)`
 * while `current` is 4 gives a `delta` of 6.
 */
package unnamed;

public class FloatRangeAction extends FloatAction{
    public FloatRangeAction()
    {
    }

    public FloatRangeAction(final float start_, final float end_)
    {
        start = start_;
        end   = end_;
    }

    @Override
    public void update()
    {
        // 设置属性值为当前值
        this.target.setValue(current);

        // 计算剩余变化量
        delta = end - current;
    }

    /**
     * 设置动画的结束值并重新计算变化量
     *
     * @param end_ 动画的目标结束值
     * @return 返回当前动画对象以便链式调用
     */
    @Override
    public Action setEnd(final float end_)
    {
        // 设置动画的结束值
        end = end_;

        // 根据新的结束值和当前值计算剩余变化量
        delta   = end - current;

        // 返回当前动画对象以便链式调用
        return this;
    }

}
