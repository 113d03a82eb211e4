/*
 * Acts as a restartable timer that also tracks a value that can be drained. `setDuration` seeds
 * `value` and its reset copy, `applyDamage` lowers it, `isDead` reports when it is at or below
 * zero, and `start` restores it. `isFinished` judges completion by a cycle limit, a repeat limit
 * or `isComplete`, which always returns true here.
 */
package unnamed;

/**
 * 表示带有重复功能的时间控制类，继承自Action。
 */
public class RepeatableTimer extends Action
{
    protected int repeatCount = 0;
    protected int repeatIndex = 0;
    protected boolean finiteMode = false;
    protected boolean toggled = false;

    protected float value = 0f;
    protected float resetValue = 0f;
    protected int maxCycles = 0;
    protected int cycleCount = 0;
    protected boolean repeating = false;

    @Override
    public Action setTarget(com.ui.GObject target) {
        this.target = target;
        // `reset()` runs after each target change; its body in this class is empty.
        reset();
        return this;
    }

    @Override
    public Action start() {
        elapsed = 0f;
        state = 1;
        // A `resetValue` of 0 leaves `value` alone. After `setDuration(10)` and `applyDamage(4)`,
        // `start` brings `value` from 6 back to 10.
        if (resetValue != 0f) value = resetValue;
        onStart();
        return this;
    }

    @Override
    public void stop() {
        state = 0;
    }

    @Override
    public Action setDuration(float duration_) {
        this.value = duration_;
        this.resetValue = duration_;
        return this;
    }

    public void toggle() {
        elapsed = 0f;
        state = 1;
        toggled = !toggled;
        // `cycleCount` feeds the cycle-limit check in `isFinished`.
        cycleCount++;
    }

    /**
     * 设置重复次数。
     *
     * @param repeatCount 设置的重复次数
     * @return 当前Action实例
     */
    @Override
    public Action setRepeat(int repeatCount) {
        // Zero only turns repeating off and keeps the old `repeatCount`. Any other count restarts
        // `repeatIndex` and clears `finiteMode`, so the repeat limit decides `isFinished`.
        if (repeatCount == 0) {
            repeating = false;
        } else {
            this.repeatCount = repeatCount;
            this.repeatIndex = 0;
            this.repeating = true;
            this.finiteMode = false;
        }
        return this;
    }

    /**
     * 检查动作序列是否完成。
     *
     * @return 如果动作序列完成，则返回true；否则返回false。
     */
    @Override
    public boolean isFinished() {
        if (finiteMode) {
            // -1 means no limit; otherwise a `maxCycles` of 2 finishes once `cycleCount` reaches
            // 3.
            return maxCycles != -1 && cycleCount > maxCycles;
        }
        else if (repeating) {
            // 如果允许重复，并且允许的最大重复次数不是 -1，则检查是否超过重复次数上限
            return repeatCount != -1 && repeatIndex > repeatCount;
        }
        // 如果不允许重复，则检查动作或序列是否完成
        return isComplete();
    }

    @Override
    public boolean isComplete() {
        return true;
    }

    public void reset() {

    }

    @Override
    public void update(float delta) {

    }

    @Override
    public Action setEasing(Easing easing) {
        return this;
    }

    public void applyDamage(float damage) {
        value -= damage;
    }

    public boolean isDead() {
        return value <= 0;
    }

    protected void onStart() {

    }

    protected void onUpdate(float delta) {

    }
}
