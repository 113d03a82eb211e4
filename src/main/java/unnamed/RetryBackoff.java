/*
 * Tracks consecutive failures and a delay in milliseconds that starts at 0. From the third
 * consecutive failure on, the delay doubles with a floor of 20 s and a cap of 2 h: 0, then 20000,
 * 40000, and so on up to 7200000. A success quarters it, so 40000 drops to 10000, which is below
 * the floor and becomes 0.
 */
package unnamed;

// 重试退避策略
/**
 * 重试退避策略
 * 在onFailure()中，如果连续失败次数达到3，就把delay翻倍，有上限（两小时），在onSuccess()中，把delay减为原来的1/4,小于下限时重置为0。
 */
public class RetryBackoff implements BackoffPolicy {
    private long maxDelay = 2 * 3600 * 1000;    // 2小时，是最大退避时间上限
    private long minDelay = 20 * 1000;  // 20秒，是最小退避时间下限
    private int failureCount;   // 连续失败次数
    private long delay; // 当前使用的退避时间（毫秒）

    @Override
    public void onFailure() {
        failureCount++;
        markActive();
        if (failureCount < 3) {
            return;
        }
        delay *= 2;
        delay = Math.min(delay, maxDelay);
        delay = Math.max(delay, minDelay);
        applyDelay();
    }

    @Override
    public void onSuccess() {
        failureCount = 0;
        markActive();
        if (delay != 0) {
            delay = delay / 4;
            if (delay < minDelay) {
                delay = 0;
            }
        }
    }

    @Override
    public long getDelay() {
        return delay;
    }

    @Override
    public void reset() {
        delay = 0;
        failureCount = 0;
    }

    private void markActive() {
    }

    private void applyDelay() {
    }
}
