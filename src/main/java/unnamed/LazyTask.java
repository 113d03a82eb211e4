/*
 * Upload task for the lazy queue: events are inserted and counted in lazy mode, getDelay decides
 * when the next run is due, and runLazyTasks sends one batch. The time of the last run is kept in
 * default preferences under "last_lazy_task_active_time". It is stored on the first delay check
 * and refreshed whenever onTasksLoaded runs.
 */
package unnamed;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;

/**
 * 闲时任务,处理闲时队列中的上报
 */
class LazyTask extends TaskBase {

    LazyTask(Context context, ConnectionManager mgr) {
        super(context, mgr);
    }

    @Override
    void addToQueue(JSONObject event) {
        getEventQuery().insert(DispatchMode.lazy, event);
    }

    @Override
    int getCount() {
        return getEventQuery().count(DispatchMode.lazy);
    }

    /**
     * 计算下一次运行的延迟
     * <p>1. 没有数据时返回-1</p>
     * <p>2. 数据量超过阈值时返回5000</p>
     * <p>3. 距上次运行已超过间隔时返回0,否则返回-1</p>
     */
    @Override
    long getDelay() {
        final int count = getCount();

        if (count <= 0) {
            return -1;
        }

        final TaskStats stats = getUploadConfig();
        final int interval = stats.getFrameCount();
        final long dynamicDelay = stats.getTotalCount();

        // Too many queued events forces a short delay. For example, a frame count of 20 with 25
        // queued returns 5000, while 20 queued falls through to the time check.
        if (interval < count) {
            return 5000;
        }

        long currentMillis = System.currentTimeMillis();
        long lastActiveTime = PrefsManager.getDefault(context).getLong("last_lazy_task_active_time", 0);

        // With no stored time, now is saved and used, so this check returns -1 and the interval
        // starts counting from here.
        if (lastActiveTime == 0) {
            PrefsManager.getDefault(context).edit().putLong("last_lazy_task_active_time", currentMillis).apply();
            lastActiveTime = currentMillis;
        }

        // Example: a total count of 60000 with the last run 61000 ms ago returns 0. Math.abs also
        // triggers a run if the clock moved back by more than the interval.
        if (Math.abs(currentMillis - lastActiveTime) > dynamicDelay) {
            return 0;
        }

        return -1;
    }

    /**
     * 先取闲时队列的数据,不足时用普通队列补齐
     */
    public boolean runLazyTasks() {
        if (!isEnabled())
            return false;

        if (!isBusy()) {
            TaskStats stats = getUploadConfig();
            EventQuery eventQuery = getEventQuery();
            // getIndex gives the batch size. If the lazy queue holds fewer, the common queue fills
            // the rest: 10 wanted with 4 lazy takes up to 6 common.
            int count = stats.getIndex();

            List events = eventQuery.take(DispatchMode.lazy, count);
            if (events.size() < count) {
                events.addAll(eventQuery.take(DispatchMode.common, count - events.size()));
            }

            dispatchTasks(events);

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onTasksLoaded(List<JsonEvent> queue) {
        super.onTasksLoaded(queue);
        // commit writes synchronously, unlike the apply used in getDelay.
        PrefsManager.getDefault(context).edit().putLong("last_lazy_task_active_time", System.currentTimeMillis()).commit();
    }
}
