/*
 * Keeps ad-related game state in one AdData object obtained in load: timed buffs, shop-video
 * cooldown timestamps, play counts, video-finish totals and named countdown intervals. onTick
 * first counts buffs down, then counts every interval down and notifies listeners registered for
 * any interval key that reaches zero. Buff, cooldown and play-count maps are keyed by the decimal
 * string of a RewardPoint ordinal. Most mutators call finish(true) on the data saver, and buff or
 * shop changes broadcast a GameModel event. load must run before any other method, because adData
 * is null until then.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.ui.UIUtils;
import com.renviro.AdData;
import com.zennerel.idle.color.jelly.GameModel;
import com.zennerel.idle.color.jelly.LoadTask;
import com.zennerel.idle.color.jelly.RewardPoint;

public class AdDataManager extends BaseGuide {

    /**
     * Callback fired from onTick once for each expired interval whose key it was registered under.
     */
    public interface IntervalFinishListener {
        void onIntervalFinish();
    }

    private LoadTask dataSaver;
    private AdData adData;

    /**
     * Listeners per interval key. They live only in memory, next to the interval values kept in
     * AdData, and are never removed when they fire.
     */
    private ObjectMap<String, Array<IntervalFinishListener>> intervalListeners = new ObjectMap<>();

    @Override
    void load() {
        // Caches the saver and casts its value to AdData; every other method reads and writes
        // through these two fields.
        dataSaver = sequencer.adData;
        adData = (AdData) dataSaver.getValue();
    }

    @Override
    public void onTick() {
        // Buffs are ticked before intervals, so a buff change event fires before any interval
        // listener in the same tick.
        tickBuffs();

        if (adData.m_intervals.size > 0) {
            Array<String> expired = null;
            for (ObjectMap.Entry<String, Integer> entry : adData.m_intervals) {
                // Each tick lowers the value by one and clamps it at 0. A value of 3 expires on
                // the third tick, and a value already at 0 expires on the next tick.
                int val = entry.value - 1;

                if (val < 0) {
                    val = 0;
                }
                adData.m_intervals.put(entry.key, val);

                dataSaver.markDone();

                // Keys are only collected here; removal waits until after the loop so the map is
                // not shrunk while it is being iterated.
                if (val <= 0) {
                    dataSaver.finish(true);

                    if (expired == null) {
                        expired = new Array<>();
                    }
                    expired.add(entry.key);
                }
            }

            // Each expired key is removed and then its listeners run. A listener that calls
            // setInterval with the same key starts a fresh countdown.
            if (expired != null) {
                for (int i = 0; i < expired.size; i++) {
                    String key = expired.get(i);
                    adData.m_intervals.remove(key);

                    Array<IntervalFinishListener> listeners = intervalListeners.get(key);
                    // The listener array is left in place, so the same listeners fire again
                    // whenever the key is set and expires again.
                    if(listeners != null && listeners.size > 0){
                        for (int n = 0; n < listeners.size; n++) {
                            listeners.get(n).onIntervalFinish();
                        }
                    }
                }
            }
        }
    }

    // 设置商店视频冷却结束的时间戳（秒）
    public void addShopVideoCooldown(RewardPoint rp, int cooldownSecond) {
        // Ordinal as string, e.g. ordinal 2 gives key "2"; the same keying is used in every
        // RewardPoint-based method here.
        String index = String.valueOf(rp.ordinal());
        if (!adData.shopVideoDataMap.containsKey(index)) {
            adData.shopVideoDataMap.put(index, new AdData.ShopVideoData());
        }
        // 以现在时间戳为基础  + cd时间戳
        adData.shopVideoDataMap.get(index).resetTime = (System.currentTimeMillis() / 1000) + cooldownSecond;
        // The stored value is an absolute time in seconds; with now at 1000 s and a cooldown of
        // 300 it becomes 1300.
        UIUtils.debugLog(" player ShopVideoResetTime", adData.shopVideoDataMap.get(index).resetTime);
        dataSaver.finish(true);

        // 广播商店广告无CD改变事件
        gameModel.fireEvent(GameModel.GameEvent.OnShopVideoChanged);
    }

    // Buff区域 使用key来进行类型判断
    public void addBuff(RewardPoint rp, int duration) {
        String index = String.valueOf(rp.ordinal());
        if (!adData.buffDataMap.containsKey(index)) {
            adData.buffDataMap.put(index, new AdData.BuffData());
        }
        // Durations stack: 30 remaining plus a new 60 gives 90. A stored value of 0 or less is
        // replaced by the new duration.
        int tempT = getBuffDuration(index);
        tempT = tempT > 0 ? (duration + tempT) : duration;

        adData.buffDataMap.get(index).duration = tempT;
        // Adding time always unpauses the buff, so it starts counting down again on the next
        // onTick.
        adData.buffDataMap.get(index).isPause = false;
        dataSaver.finish(true);

        // 广播buff增加事件
        gameModel.fireEvent(GameModel.GameEvent.OnBuffChanged);
    }

    public boolean hasBuff(RewardPoint rp) {
        // Ignores the pause flag; a paused buff with time left still counts as owned.
        return getBuffRemaining(rp) > 0;
    }

    public boolean isBuffActive(RewardPoint rp) {
        int remaining = getBuffRemaining(rp);
        boolean hasBuff = remaining > 0;
        // Active means time remains and the buff is not paused; a missing entry reads as 0
        // remaining and is inactive.
        if(hasBuff && isBuffPaused(rp)){
            hasBuff = false;
        }
        return hasBuff;
    }

    //取时间
    public int getBuffDuration(String key) {
        if (adData.buffDataMap.containsKey(key)) {
            return adData.buffDataMap.get(key).duration;
        }
        return 0;
    }

    //延缓使用
    public void setBuffPaused(RewardPoint rp, boolean isPause){
        String index = String.valueOf(rp.ordinal());
        AdData.BuffData buffData = adData.buffDataMap.get(index);

        // Pausing a buff that was never added creates an entry with the default BuffData duration,
        // so the pause state is kept ahead of a later addBuff.
        if(buffData == null) {
            buffData = new AdData.BuffData();
            adData.buffDataMap.put(index, buffData);
        }
        buffData.isPause = isPause;
        dataSaver.finish(true);
    }

    //判断是否延缓使用
    public boolean isBuffPaused(RewardPoint rp){
        String index = String.valueOf(rp.ordinal());
        boolean hasPaused = false;
        if(adData.buffDataMap.containsKey(index)){
            hasPaused = adData.buffDataMap.get(index).isPause;
        }
        return hasPaused;
    }

    //返回时间间距
    public int getBuffRemaining(RewardPoint p) {
        String index = String.valueOf(p.ordinal());
        return getBuffDuration(index);
    }

    private void tickBuffs() {
        // Buffs count down only while gameModel.runCount is above zero.
        if ((gameModel.runCount > 0)) {
            for (ObjectMap.Entry<String, AdData.BuffData> entry : adData.buffDataMap
					) {
                // Paused or already-expired buffs are skipped, so a duration never goes below zero
                // here.
                if (entry.value.duration > 0 && !entry.value.isPause) {
                    entry.value.duration--;
                    dataSaver.markDone();

                    // The change event fires once, on the tick where the duration reaches zero,
                    // not on every decrement.
                    if (entry.value.duration <= 0) {
                        dataSaver.finish(true);
                        // 广播buff改变事件
                        gameModel.fireEvent(GameModel.GameEvent.OnBuffChanged);
                    }

                }
            }
        }
    }

    public long getShopVideoResetTime(RewardPoint rp) {
        String index = String.valueOf(rp.ordinal());
        if (adData.shopVideoDataMap.containsKey(index)) {
            return adData.shopVideoDataMap.get(index).resetTime;
        }
        return 0;
    }

    public boolean isShopVideoReady(RewardPoint shopType) {
        int cd = getShopVideoCooldownLeft(shopType);
        return  cd <= 0;
    }

    public int getShopVideoCooldownLeft(RewardPoint shopType) {
        // Reads the reset time through gameModel.buffModule and subtracts the current epoch
        // seconds. A reset time of 1300 at now 1000 leaves 300; an entry that was never set reads
        // 0 and gives a negative value.
        long caculateInt = gameModel.buffModule.getShopVideoResetTime(shopType) - System.currentTimeMillis() / 1000;
        int cd = (int) (caculateInt);
        // Negative results are clamped to 0, which isShopVideoReady treats as ready.
        if(cd > 0) return cd;
        return 0;
    }

    //playVideo计数
    public void addPlayCount(RewardPoint rp, int amount) {
        String index = String.valueOf(rp.ordinal());
        // A key with no count starts from 0, so the first add stores the amount itself.
        int count = 0;
        if (adData.playCount.containsKey(index)) {
            count = adData.playCount.get(index);
        }
        adData.playCount.put(index, count + amount);

        dataSaver.finish(true);
    }

    public void addTotalVideoFinish(int amount){
        adData.totalVideoFinishCount += amount;
        dataSaver.finish(true);
    }

    public int getTotalVideoFinishCount(){
        return adData.totalVideoFinishCount;
    }

    public void addDailyVideoFinish(int amount){
        adData.dailyVideoFinishCount += amount;
        dataSaver.finish(true);
    }

    public int getDailyVideoFinishCount(){
        return adData.dailyVideoFinishCount;
    }

    public void resetDailyVideoFinish(){
        adData.dailyVideoFinishCount = 0;
        dataSaver.finish(true);
    }

    public void setInterval(String key, int seconds){
        // Overwrites any running countdown for the key; the value drops by one on each onTick.
        adData.m_intervals.put(key, seconds);
    }

    public boolean hasInterval(String key){
        return adData.m_intervals.containsKey(key);
    }

    @Override
    public void onNewDay() {
        resetDailyVideoFinish();
    }

    /**
     * Duplicate registrations are kept, so adding the same listener twice makes it fire twice per
     * expiry.
     */
    void addIntervalListener(String key, IntervalFinishListener listener){
        Array<IntervalFinishListener> listeners = intervalListeners.get(key);
        if(listeners == null){
            listeners = new Array<>();
            intervalListeners.put(key, listeners);
        }

        listeners.add(listener);
    }

    public void fastForwardIntervals(){
        if(adData.m_intervals.size > 0){
            for (ObjectMap.Entry<String, Integer> entry : adData.m_intervals) {
                // Sets every interval to 1, so all of them expire and notify their listeners on
                // the next onTick.
                adData.m_intervals.put(entry.key, 1);;
            }
        }
    }
}
