/*
 * Analytics event that can be bound to an Activity by hash code. The put overrides route to set
 * variants that return TimedEvent for chaining. The private send adds the elapsed duration when
 * shouldReport passes, plus process name, activity names and lifetime when started is true and
 * each report flag is set. It then reports, dispatches by mode, removes the listener and sets the
 * flag to true. Without shouldReport it only removes the listener and sets the flag. The public
 * and static senders act only while started is false; the resume path acts only while it is true.
 */
package unnamed;

import android.app.Activity;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 定时事件,可绑定Activity,按其暂停/恢复计时并上报
 */
public class TimedEvent extends AnalyticsEvent {
    /**
     * 绑定的Activity名称
     */
    private String activityName;

    /**
     * activity.hashCode,用来判断是否dispatch到了这个事件
     */
    private int activityHash;

    /**
     * 所在的进程名称
     */
    private String processName;

    /**
     * Activity的类名
     */
    private String canonicalName;

    /**
     * 是否上报ActivityName
     */
    private boolean reportActivityName;

    /**
     * 是否上报进程名称
     */
    private boolean reportProcessName;

    /**
     * 是否上报生命周期时长
     */
    private boolean reportLifeTime;

    /**
     * activity_life_time is endTime minus startTime; endTime is stamped with the current
     * milliseconds just before each send.
     */
    private long startTime, endTime;

    /**
     * 时间统计单元
     */
    private TimeUnit timeUnit;

    /**
     * 是否已经开始
     */
    private boolean started;

    /**
     * Built on first use with the timeUnit current at that moment, so later changes to timeUnit do
     * not reach an existing helper.
     */
    private TimeHelper timeHelper;

    @Override
    public AnalyticsEvent put(String key, Number value) {
        // The set methods call super.put, so this delegation returns a TimedEvent without
        // recursing.
        return set(key, value);
    }

    @Override
    public AnalyticsEvent put(String key, String value) {
        return set(key, value);
    }

    @Override
    public AnalyticsEvent put(String key, Date date) {
        return set(key, date);
    }

    @Override
    public AnalyticsEvent setFlag(boolean flag) {
        return set(flag);
    }

    public TimedEvent set(String key, Number value) {
        super.put(key, value);
        return this;
    }

    public TimedEvent set(String key, String value) {
        super.put(key, value);
        return this;
    }

    public TimedEvent set(String key, Date date) {
        super.put(key, date);
        return this;
    }

    private TimeHelper getHelper() {
        if (timeHelper == null) {
            timeHelper = new TimeHelper(timeUnit);
        }
        return timeHelper;
    }

    public TimedEvent set(boolean flag) {
        super.setFlag(flag);
        return this;
    }

    public void onActivityPaused(Activity activity) {
        // Only the bound activity, matched by hash code, stops the timer, and only while started
        // is true.
        if (matchesActivity(activity.hashCode())) {
            if (started)
                stopTimer();
        }
    }

    public void onActivityResumed(Activity activity) {
        if (matchesActivity(activity.hashCode())) {

            // A resumed bound activity sends through ConnectionManager.dispatch, since send(null)
            // takes the null-mode branch.
            if (started) {
                endTime = System.currentTimeMillis();
                send(null);
            }
        }
    }

    public void send() {
        // Does nothing once started is true, the opposite of the resume path.
        if (!started) {
            endTime = System.currentTimeMillis();
            send(null);
        }
    }

    public boolean matchesActivity(int activity) {
        return activityHash == activity;
    }

    private void stopTimer() {
        getHelper().stop();
    }

    @Override
    public JSONObject toJson() {
        return super.toJson();
    }

    /**
     * 当前计时时长
     */
    public long sampleByUserRate() {
        // Elapsed time from the helper, in the helper's time unit, used as event_duration.
        return getHelper().getElapsed();
    }

    /**
     * A null mode uses ConnectionManager.dispatch. Any other mode outside common, now or lazy queues
     * nothing. Both branches remove the listener and set the flag to true.
     */
    private void send(DispatchMode mode) {
        if (shouldReport()) {
            final long duration = sampleByUserRate();
            set("event_duration", duration);

            // The extra fields are added only while started is true, and each only when its report
            // flag is set.
            if (started) {
                if (reportProcessName) {
                    set("process_name", processName);
                }

                if (reportActivityName) {
                    set("activity_name", activityName);
                    set("canonical_name", canonicalName);
                }

                if (reportLifeTime) {
                    set("activity_life_time", endTime - startTime);
                }
            }

            report();

            if (mode == null) {
                ConnectionManager.getInstance().dispatch(this);
            } else if (mode == DispatchMode.common) {
                ConnectionManager.getInstance().dispatchCommon(this);
            } else if (mode == DispatchMode.now) {
                ConnectionManager.getInstance().dispatchNow(this);
            } else if (mode == DispatchMode.lazy) {
                ConnectionManager.getInstance().dispatchLazy(this);
            }

            // The listener is removed even when mode matches none of the four dispatch branches.
            AnalyticsManager.getInstance().removeListener(this);

            set(true);
        } else {
            AnalyticsManager.getInstance().removeListener(this);
            set(true);
        }
    }

    public static void sendCommon(TimedEvent event) {
        // When started is true this returns without sending; otherwise endTime is stamped and the
        // event goes through dispatchCommon.
        if (event.started) {
            return;
        }
        event.endTime = System.currentTimeMillis();
        event.send(DispatchMode.common);
    }

    public static void sendNow(TimedEvent event) {
        if (event.started) {
            return;
        }
        event.endTime = System.currentTimeMillis();
        event.send(DispatchMode.now);
    }

    public static void sendLazy(TimedEvent event) {
        if (event.started) {
            return;
        }
        event.endTime = System.currentTimeMillis();
        event.send(DispatchMode.lazy);
    }

    protected TimedEvent() {
        // Protected, so only subclasses and classes in this package can create instances.
        super(0, null);
    }
}
