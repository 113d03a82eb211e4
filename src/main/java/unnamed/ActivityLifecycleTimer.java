/*
 * Tracks app sessions from Activity lifecycle callbacks and drives a shared app timer through
 * them. A started counter is raised in onActivityStarted and lowered in onActivityStopped. When it
 * reaches zero the timer pauses and the stop time is stored. onActivityStarted then flags a
 * pending session, and the next onActivityResumed that passes isSessionActive starts the timer and
 * sends "app_show". It also sends "app_resumed" if the gap since the last stop reaches
 * sessionTimeout. Stop/start pairs caused by configuration changes are absorbed through
 * configChanging so the count stays steady.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

/**
 * Activity 生命周期跟踪器，负责管理应用会话、计时跟踪及前后台状态
 * 追踪 Activity 的创建、启动、恢复、停止等生命周期
 * 继承 LifecycleTrackerBase，提供统一的事件管理与跟踪入口
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
class ActivityLifecycleTimer extends LifecycleTrackerBase {

    // 正在运行/可见的 Activity 数量
    private int startedCount = 0;
    // 是否在配置变更期间暂停计时
    private boolean configChanging = false;
    // 是否待创建会话：首个 Activity 进入前台或会话结束后，重置计时
    private boolean pendingResume = false;
    // 是否已创建会话
    private boolean sessionShown = false;
    // 最后一次后台时间，用于判断是否需要开启新会话
    private long lastStopTime = 0;
    // 判断是否在多长时间内重新回到前台，视为同一会话
    private int sessionTimeout;
    /**
     * Cached on the first getDelegate call and reused after that; it is never replaced once set.
     */
    private TrackerDelegate trackerDelegate;

    /**
     * 构造 ActivityLifecycleTimer
     *
     * @param analytics Analytics 实例
     * @param config Tracker 配置信息
     */
    public ActivityLifecycleTimer(AnalyticsManager analytics, TrackerConfig config) {
        super(analytics, config);
        // Compared later against a difference of System.currentTimeMillis values, so it acts as a
        // millisecond threshold.
        sessionTimeout = config.getSessionTimeout();
    }

    // 获取（或创建）APP 计时器对象，用于记录整个会话的耗时
    private TrackerTimer getTimer() {
        // Looks the timer up first so every callback shares one "app_timer" instance, and creates
        // it only when the lookup returns null.
        TrackerTimer appTimer = analytics.findTimer(511, "app_timer");
        if (appTimer == null) {
            appTimer = analytics.createTimer(511, "app_timer");
        }
        return appTimer;
    }

    // 获取配置中定义的 TrackerDelegate，用于控制 Activity 是否需要跟踪
    private TrackerDelegate getDelegate() {
        // Reads the delegate from the analytics config once; if the config has none, the fallback
        // below is used instead.
        if (trackerDelegate == null) {
            trackerDelegate = analytics.getConfig().getTrackerDelegate();
        }
        if (trackerDelegate == null) {
            // Fallback delegate that tracks every Activity and never reports skip, so
            // onActivityCreated sends nothing under it.
            trackerDelegate = new TrackerDelegate() {
                @Override
                public boolean shouldShowAd(Activity activity) {
                    return true;
                }

                @Override public boolean shouldSkipAd(Activity activity) {
                    return false;
                }
            };
        }

        return trackerDelegate;
    }

    /**
     * Gate used by the started, resumed and stopped callbacks; an untracked Activity changes no
     * counters or flags.
     */
    boolean isTracked(Activity activity) {
        return getDelegate().shouldShowAd(activity);
    }

    @Override 
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The "app_create" tracker is sent only when the delegate's shouldSkipAd returns true for
        // this Activity.
        if (getDelegate().shouldSkipAd(activity)) {
            Tracker appCreateTracker = analytics.createTracker(511, "app_create");
            appCreateTracker.send();
        }
    }

    @Override 
    public void onActivityStarted(Activity activity) {
        if (!isTracked(activity)) return;
        // A new session is armed when nothing is visible yet or no session has been shown. The
        // flag is set even on the configuration-change path below, so a resume after rotation can
        // still open a session.
        if (this.startedCount == 0 || !sessionShown) {
            pendingResume = true;
        }
        // 配置变更导致的 stop/start 不视为新的会话
        if (this.configChanging) {
            // 我们只想在配置更改后处理 pendingResume 事件，而不想增加 startedCount
            this.configChanging = false;
            return;
        }

        // Clamps a negative count left by extra stops, so counting restarts at 1 rather than
        // staying below zero.
        if (this.startedCount < 0)
            this.startedCount = 0;
        this.startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) { 
        if (!isTracked(activity)) return;
        // 第一个运行的 Activity，记录会话开始
        if (pendingResume && isSessionActive(activity)) {
            // Runs only while a session is pending and isSessionActive accepts the Activity;
            // otherwise pendingResume stays set and the next resume tries again.
            sessionShown = true;
            getTimer().start();
            eventSink.record(657);

            this.analytics.getListenerRegistry().startTimers();
            // 上报启动
            Tracker appShowTracker = analytics.createTracker(511, "app_show");
            appShowTracker.send();

            // 距离上次后台时间超过会话超时，认为是新会话启动
            long diff = Math.abs(System.currentTimeMillis() - lastStopTime);
            // While lastStopTime is still 0, diff is the whole current epoch in milliseconds, so
            // the first session sends "app_resumed". Later, with a 30000 ms timeout, returning 10
            // s after a stop sends only "app_show".
            if (diff >= sessionTimeout) {
                // 上报 app_resumed
                Tracker resumeTracker = analytics.createTracker(511, "app_resumed");
                resumeTracker.send();
            }
        }
        // pendingResume is cleared only after a session has opened, so a failed isSessionActive
        // check keeps the retry alive.
        if (sessionShown)
            pendingResume = false;
    }

    @Override 
    public void onActivityStopped(Activity activity) {
        if (!isTracked(activity)) return;
        // 配置变更时保持会话
        if (activity.isChangingConfigurations()) {
            // The matching onActivityStarted consumes this flag and skips its increment, so during
            // a rotation the count stays at 1 instead of dropping to 0.
            configChanging = true;
            return;
        }

        this.startedCount--;
        // Only the last visible Activity stopping ends the session; intermediate Activity switches
        // leave the timer running.
        if (this.startedCount == 0) {
            sessionShown = false;

            // 若应用已退到后台，暂停计时
            getTimer().pause();
            eventSink.record(657, this);
            this.analytics.getListenerRegistry().stopTimers();
            //记录最后一次退到后台的时间戳，后续判断是否视为新会话
            lastStopTime = System.currentTimeMillis();
        }
    }

	/**
	 * Resumes the same timer that onActivityStopped paused; it does not touch startedCount or the
	 * session flags.
	 */
	@Override
	public void onForeground() {
		// 恢复应用计时器，用于继续记录会话时长
		getTimer().resume();
	}
}
