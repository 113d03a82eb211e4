/*
 * Keeps one process-wide DayCounter anchored to the first launch time, which is read from or
 * written to the file "first_actvite_time" in the app's files directory. getInstance and
 * getDayIndex both create the counter lazily. A positive stored time is reused with pending false;
 * otherwise the passed time is saved and becomes the anchor with pending true. getDayIndex then
 * turns a timestamp into a 1-based day number.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * 首次活跃时间追踪器。
 * 记录游戏的首次启动时间，用于计算距首次启动的天数。
 * 内部使用 DayCounter 来计算相对于首次启动的天数差。
 */
public final class FirstActiveTracker {
    /** 天数计数器（缓存当前会话的计算结果） */
    private static FirstActiveTracker.DayCounter instance;

    /**
     * 获取当前会话的天数计数器。
     * 首次调用时记录首次启动时间，后续调用返回缓存的实例。
     *
     * @param ctx 上下文
     * @param firstActive 当前时间（毫秒）
     * @return 天数计数器
     */
    public static synchronized FirstActiveTracker.DayCounter getInstance(Context ctx, long firstActive) {
        // Once the counter exists, the firstActive argument is ignored, and so is any later change
        // to the file.
        if (instance != null) {
            return instance;
        } else {
            // 尝试从文件读取首次启动时间
            long savedTime = readFirstActiveTime(ctx);
            // An absent, unparsable or non-positive stored value reads as 0, so any of these is
            // treated as a first launch and the file is overwritten.
            if (savedTime > 0L) {
                instance = new FirstActiveTracker.DayCounter(false, savedTime);
            } else {
                // 首次启动，保存当前时间
                saveFirstActiveTime(ctx, "" + firstActive);
                instance = new FirstActiveTracker.DayCounter(true, firstActive);
            }
            return instance;
        }
    }

    /**
     * 获取指定时间点是首次启动后的第几天。
     */
    public static synchronized int getDayIndex(Context ctx, long firstActive) {
        if (instance == null) {
            long savedTime = readFirstActiveTime(ctx);
            if (savedTime > 0L) {
                instance = new FirstActiveTracker.DayCounter(false, savedTime);
            } else {
                saveFirstActiveTime(ctx, "" + firstActive);
                instance = new FirstActiveTracker.DayCounter(true, firstActive);
            }
        }
        // With the anchor at T, a timestamp of T plus 36 hours gives 1 full day plus 1, so day 2.
        return instance.daysSince(firstActive);
    }

    /**
     * 从文件读取首次启动时间。
     */
    private static synchronized long readFirstActiveTime(Context ctx) {
        String stored = FileStore.readString(ctx.getFilesDir().getPath(), "first_actvite_time", false);
        if (TextUtils.isEmpty(stored)){
            return 0L;
        }else {
            long value;
            try {
                // Long.valueOf throws NumberFormatException on non-numeric text; the catch maps it
                // to 0.
                value = Long.valueOf(stored);
            }catch (Exception e){
                return 0L;
            }

            if(value <= 0L){
                return 0L;
            } else {
                return value;
            }
        }
    }

    /**
     * 保存首次启动时间到文件。
     */
    private static synchronized void saveFirstActiveTime(Context ctx, String value) {
        FileStore.writeString(ctx.getFilesDir().getPath(), "first_actvite_time", value, false);
    }

    /**
     * 天数计数器：计算相对于首次启动的日期索引。
     */
    public static class DayCounter {
        boolean pending;            // 是否为首次启动（读取一次前为true）
        long firstActiveTime;       // 首次启动时间（毫秒）

        private DayCounter(boolean pending, long firstActiveTime) {
            this.pending = pending;
            this.firstActiveTime = firstActiveTime;
        }

        /**
         * 计算指定时间点是首次启动后的第几天。
         * 首次启动当天为第1天，之后按24小时递增。
         */
        public int daysSince(long timestamp) {
            // Day boundaries fall every 24 hours from the anchor, not at calendar midnight: T plus
            // 23 hours gives 1, and T plus 24 hours gives 2. Timestamps at or before the anchor
            // give 1.
            if (this.firstActiveTime == timestamp) {
                return 1;  // 首次启动当天
            } else {
                int days = timestamp > this.firstActiveTime
                        ? (int)((timestamp - this.firstActiveTime) / 86400000L) + 1  // 24小时 = 86400000毫秒
                        : 1;
                // The floor of 1 also covers a negative value from the int cast when the gap
                // exceeds the int range of days.
                return days < 1 ? 1 : days;
            }
        }

        /**
         * 消费首次启动标记。
         * 首次启动时为true，读取一次后变为false。
         */
        public synchronized boolean consumePending() {
            // Returns true at most once, and only on a counter created as a first launch.
            boolean was = this.pending;
            this.pending = false;
            return was;
        }
    }
}
