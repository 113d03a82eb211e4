/*
 * Immutable retry position. next and restart return new instances with attempt+1 or 0, sharing the
 * same delay policy and marker. getDelay asks the policy for the delay of this attempt. Callers
 * must keep the returned instance, since the original never changes.
 */
package unnamed;

// 重试退避具体动作
/**
 * 记录当前尝试次数，并按退避策略计算延迟。
 */
public class RetryStep {
    private final int attempt;
    private final RetryDelayPolicy delayProvider;
    private final Marker policyState;

    // 从第0次尝试开始
    public RetryStep(RetryDelayPolicy delayProvider, Marker policyState) {
        this(0, delayProvider, policyState);
    }

    public RetryStep(int attempt, RetryDelayPolicy delayProvider, Marker policyState) {
        this.attempt = attempt;
        this.delayProvider = delayProvider;
        this.policyState = policyState;
    }

    // 当前尝试次数对应的延迟
    public long getDelay() {
        return delayProvider.getDelayMillis(attempt);
    }

    // 建立下次重试的具体动作
    public RetryStep next() {
        return new RetryStep(attempt + 1, delayProvider, policyState);
    }

    public RetryStep restart() {
        return new RetryStep(delayProvider, policyState);
    }
}
