/*
 * Runs a seven-day check-in round over the stored CheckInData. onTick calls tryCheckIn once per
 * showing and per new day, after its guards pass; tryCheckIn either starts a new round or marks
 * earlier unchosen days as missed. checkInToday pays today's card or diamond reward. After
 * checking in, the player pre-chooses the next day's reward through buildChooseView and
 * chooseReward. A chosen card raises the card limit, and checkInToday, markMissedDays or
 * revokePendingCards lowers it again. load must run first, because every other method reads
 * checkInData.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.ui.UIUtils;
import com.renviro.CheckInConfig;
import com.renviro.CheckInData;
import com.zennerel.idle.color.jelly.ActionResult;
import com.zennerel.idle.color.jelly.GameModel;
import com.zennerel.idle.color.jelly.LoadTask;

import java.util.Calendar;
import java.util.Date;

public class CheckInManager extends BaseGuide {

    /**
     * 签到数据
     */
    private CheckInData checkInData;
    /**
     * Load task whose value is checkInData. Each method here that changes checkInData then calls
     * finish(true) on it.
     */
    private LoadTask loadTaskStore;
    /**
     * Session flag, separate from checkInData.hasCheckedInToday. It is set once tryCheckIn passes
     * its timestamp and level guards. onHide and onNewDay clear it, so the next showing or day
     * runs tryCheckIn again.
     */
    private boolean checkedInToday;

    @Override
    void load() {
        loadTaskStore = sequencer.checkIn;
        checkInData = (CheckInData) loadTaskStore.getValue();
    }

    @Override
    public void onNewDay() {
        // Clearing both flags lets canCheckInToday succeed again and makes the next tick re-run
        // tryCheckIn.
        checkInData.hasCheckedInToday = false;
        checkedInToday = false;
        loadTaskStore.finish(true);
        gameModel.fireEvent(GameModel.GameEvent.OnCheckInChanged);
    }

    @Override
    public void onShow()
    {
        super.onShow();
    }

    @Override
    public void onHide()
    {
        super.onHide();
        checkedInToday  = false;
    }

    @Override
    public void onTick()
    {
        super.onTick();
        if (checkedInToday)
            return;
        tryCheckIn();
    }

    private void tryCheckIn()
    {
        UIUtils.debugLog("登录 签到", checkInData.startCheckInTime, gameModel.timestamp);

        // A zero timestamp means no game time is known yet. Returning before checkedInToday is set
        // makes the next tick retry, and a locked level below does the same.
        if (gameModel.timestamp == 0)
            return;

        // 检测关卡是否达到
        boolean isUnlock = isLevelUnlocked();
        if (!isUnlock)
            return;

        checkedInToday = true;

        if (checkInData.startCheckInTime == 0) { // 第一次进入
            finishCheckIn();
        } else {
            // Day 8 or later means the round has run out, so a new round starts today. Days 1 to 7
            // mark earlier unchosen days as missed, and a day of 0 or less changes nothing.
            int checkinDay = getCurrentDay();
            UIUtils.debugLog("签到 第几天——————", checkinDay);
            if (checkinDay > 7)
            {
                finishCheckIn();
            }
            else if (checkinDay > 0)
            {
                markMissedDays(checkinDay);
            }

        }
        gameModel.fireEvent(GameModel.GameEvent.OnCheckInChanged);

    }

    /**
     * 把今天之前未领取的天标记为错过
     */
    private void markMissedDays(int today) {
        // Walks days 1 to today-1, so for today 4 it checks days 1, 2 and 3. Days in state 1 or 2
        // are left alone, and every other day becomes missed, including one never touched.
        for (int i = 1; i < today; i++) {
            CheckInData.CheckInRewardData data = checkInData.getRewardData(i);

            if (data.state==1 || data.state==2)
                continue;
            // A pre-chosen card (state 3) was added to the card count; a missed day takes it back.
            if (data.state == CheckInData.CHECK_IN_STATE_CHOOSED && data.rewardType == CheckInData.CHECK_IN_REWARD_TYPE_CARD)
                gameModel.cardCollection.addCardLimit(data.cardId, -1 * data.rewardMul);
            // 未领取的标记错过
            data.state = CheckInData.CHECK_IN_STATE_MISSED;
            UIUtils.debugLog("签到 错过", today);
            // A missed day with no card gets a random index from 0 to 2 (MathUtils.random(2) is
            // inclusive). resolveChoice turns 0 or 1 into a card and 2 into diamonds, unless the
            // entry is already resolved or the day is day 1.
            if (data.cardId == -1) {
                applyChoice(i, MathUtils.random(2));
            }
            loadTaskStore.finish(true);
        }
    }

    /**
     * 一轮结束
     */
    public void finishCheckIn(){
        // revokePendingCards reads the current round's day data, so it runs ahead of
        // initRewardMap. startCheckIn makes today day 1 of the new round.
        startCheckIn();
        revokePendingCards();
        checkInData.initRewardMap();
        checkInData.hasCheckedInToday = false;
        loadTaskStore.finish(true);
    }

    //到期，如果有已预选但未领取的卡牌，则删除
    private void revokePendingCards(){
        // Lowers the card limit that chooseReward raised, for each of the seven days still chosen
        // with a card reward.
        for (int i = 1; i <= 7; i++) {
            CheckInData.CheckInRewardData data = checkInData.getRewardData(i);
            if(data.state == CheckInData.CHECK_IN_STATE_CHOOSED && data.rewardType == CheckInData.CHECK_IN_REWARD_TYPE_CARD){
                gameModel.cardCollection.addCardLimit(data.cardId, -1 * data.rewardMul);
            }
        }
    }

    /**
     * 开始新一轮，设为当前时间为开始时间
     */
    public void startCheckIn() {
        // With no game time known, the old start time stays and getCurrentDay keeps counting from
        // it.
        if (gameModel.timestamp == 0)
            return;
        checkInData.startCheckInTime = gameModel.timestamp;
        loadTaskStore.finish(true);
    }

    /**
     * 下一天
     */
    public int getNextDay() {
        // This is the day whose reward is pre-chosen after today's check-in. On day 7 it returns
        // 8, and getStatus only offers a choice up to day 7.
        return getCurrentDay() + 1;
    }

    /**
     * 构建某一天的视图
     */
    public DayView buildDayView(int day) {
        DayView dv = new DayView();
        CheckInData.CheckInRewardData rewardData = checkInData.getRewardData(day);
        int todayIndex = getCurrentDay();
        int nextIndex = getNextDay();
        dv.cardId = rewardData.cardId;
        dv.diamondText = "+" + rewardData.diamond;
        // rewardText marks one highlighted day: tomorrow once today is checked in, otherwise
        // today. For example, with today 3 and no check-in yet, day 3 gets yes and the label
        // Today.
        if (hasCheckedInToday())
            dv.rewardText = day==nextIndex?"yes":"no";
        else
            dv.rewardText = todayIndex==day?"yes":"no";
        // Only the next day can be claimable, and only after today's check-in and before its
        // reward is chosen.
        dv.claimable = day == nextIndex && !isDayClaimed(day) && hasCheckedInToday();
        if (day == todayIndex) {
            dv.labelText = "Today";
        } else if (day == nextIndex && hasCheckedInToday()) {
            dv.labelText = isDayClaimed(nextIndex) ? "Tomorrow" : "Choose";
        } else {
            dv.labelText= "Day " + day;
        }
        if (rewardData.rewardType==CheckInData.CHECK_IN_REWARD_TYPE_CARD)
            dv.typeText = "card";
        else if (rewardData.rewardType==CheckInData.CHECK_IN_REWARD_TYPE_DIAMOND)
            dv.typeText = "diamond";
        else
            dv.typeText = "normal";

        switch (rewardData.state){
            case CheckInData.CHECK_IN_STATE_OK:
                dv.stateText = "ok";
                break;
            case CheckInData.CHECK_IN_STATE_MISSED:
                dv.stateText = "missed";
                break;
            default:
                dv.stateText = "normal";
                break;
        }
        // Any non-zero state shows as unlocked. An untouched day takes a lock style from its day
        // group, and a day outside 1 to 7 leaves lockState null.
        if (rewardData.state != 0)
            dv.lockState = "unlock";
        else
            switch (day) {
            case 1:
            case 4:
            case 6:
                dv.lockState = "lock1";
                break;
            case 2:
            case 3:
            case 5:
                dv.lockState = "lock2";
                break;
            case 7:
                dv.lockState = "lock3";
                break;
        }

        // dayNumber is 1 only for day 7, the day whose reward multiplier is 3.
        dv.dayNumber = 0;
        if (day==7)
            dv.dayNumber = 1;

        return dv;


    }

    /**
     * 获取今天
     */
    public int getCurrentDay() {
        // Returns the 1-based day of the round: the start day is 1, the next calendar day is 2,
        // and so on, counted in Calendar's default time zone. It returns 0 when no game time is
        // known. Timestamps are in seconds and are scaled by 1000 for Date.
        if (gameModel.timestamp == 0)
            return 0;

        // 开始记录时间
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(new Date(checkInData.startCheckInTime * 1000L));
        int startDoy = startCal.get(Calendar.DAY_OF_YEAR);

        // 当前时间
        Calendar nowCal = Calendar.getInstance();
        nowCal.setTime(new Date(gameModel.timestamp * 1000L));
        long day = nowCal.get(Calendar.DAY_OF_YEAR) - startDoy + 1;

        // 跨年时加上之前各年的天数
        Calendar yearCal = (Calendar) startCal.clone();
        // Each year from the start's year up to the current year adds its length. For example, a
        // start on day-of-year 365 of a 365-day year and now on day-of-year 2 gives 2 - 365 + 1 =
        // -362, plus 365, which is day 3.
        while (yearCal.get(Calendar.YEAR) < nowCal.get(Calendar.YEAR)) {
            day += yearCal.getActualMaximum(Calendar.DAY_OF_YEAR);
            yearCal.add(Calendar.YEAR, 1);
        }

        return (int) day;
    }

    /**
     * 签到
     */
    public RewardResult checkInToday() {
        RewardResult result = new RewardResult();
        // canCheckInToday passes only for days 1 to 7 with no check-in yet today, so a second call
        // on the same day returns Error and changes nothing.
        if (canCheckInToday()) {
            int todayIndex = getCurrentDay();

            CheckInData.CheckInRewardData data = checkInData.getRewardData(todayIndex);

            // The stored chooseIndex is resolved again below. resolveChoice keeps an entry whose
            // chooseType is already set, so a reward fixed earlier by buildChooseView or
            // chooseReward is paid as shown rather than redrawn.
            data.state = CheckInData.CHECK_IN_STATE_OK;
            data.rewardMul = 1;
            if (todayIndex == 7)
                data.rewardMul = 3;

            // 选择奖励
            applyChoice(todayIndex, data.chooseIndex);

            if (!checkInData.hasFinishFirstCheckIn)
                checkInData.hasFinishFirstCheckIn = true;

            result.cardId = data.cardId;
            result.diamondCount = data.diamond;
            result.rewardType = data.rewardType;
            result.rewardMultiplier = data.rewardMul;
            result.result = ActionResult.Ok;
            result.hasNext = todayIndex!=7;
            result.day = todayIndex;
            result.missedCount = countMissed();

            // For a card, the limit is lowered by the multiplier, offsetting the raise
            // chooseReward makes, and then the cards are added. rewardText is cardId_multiplier
            // for a card, or 0_total for diamonds; a 20-diamond reward on day 7 gives 0_60.
            if (data.rewardType == CheckInData.CHECK_IN_REWARD_TYPE_CARD) {
                // 发牌子
                gameModel.cardCollection.addCardLimit(data.cardId, -1 * result.rewardMultiplier);
                gameModel.cardCollection.addCard(result.cardId, result.rewardMultiplier);
                result.rewardText = data.cardId +"_"+ result.rewardMultiplier;
            } else if (data.rewardType == CheckInData.CHECK_IN_REWARD_TYPE_DIAMOND) {
                // 发钻石
                gameModel.addDiamond(result.diamondCount * result.rewardMultiplier);
                result.rewardText = "0_"+ result.diamondCount * result.rewardMultiplier;
            }

            // 签到完成
            checkInData.hasCheckedInToday = true;
            loadTaskStore.finish(true);
            gameModel.fireEvent(GameModel.GameEvent.OnCheckInChanged);
        } else {
            result.result = ActionResult.Error;
        }

        return result;
    }

    /**
     * 错过的天数
     */
    private int countMissed() {
        int count = 0;
        for (int i = 1; i < getCurrentDay(); i++) {
            CheckInData.CheckInRewardData prevData = checkInData.getRewardData(i);
            if (prevData.state == CheckInData.CHECK_IN_STATE_MISSED)
                count++;
        }
        return count;
    }

    public static class ChooseDisplay {
        public String diamondText;
        public int cardId =-1;
        public String rewardText;
        public String rewardType;
    }

    /**
     * 选择
     */
    private CheckInData.chooseData resolveChoice(int day, int inputIndex)
    {
        UIUtils.debugLog("签到 选择 chooseIndex=", inputIndex);
        CheckInData.CheckInRewardData prevData = checkInData.getRewardData(day);
        CheckInData.chooseData[] list = prevData.chooseList;

        int chooseType = getChooseTypeFor(day);
        CheckInData.chooseData data;
        // Index -1, or an empty slot in chooseList, yields a new entry that is not put into the
        // list. An existing entry is changed in place, which fixes that day's reward for later
        // calls.
        if (inputIndex == -1) {
            data = new CheckInData.chooseData();
        }else {
            data = list[inputIndex];
        }
        
        if (data == null)
            data = new CheckInData.chooseData();

        // Only an entry with chooseType 0 is filled in, where 1 means card and 2 means diamonds.
        // Day 1 ignores the index: it gives card 1001 until the first check-in is done, and 30
        // diamonds after that.
        if (data.chooseType == 0) {
            if (day == 1) {
                if (!checkInData.hasFinishFirstCheckIn) {
                    // 第一天 第一轮回
                    data.cardId = 1001;
                    data.chooseType = 1;
                } else {
                    // 第一天 第二轮回
                    data.diamond = 30;
                    data.chooseType = 2;
                }
            } else {
                // Index 0 or 1 draws a card from getChooseTypeFor's rarity group. Index 2 takes
                // the day's configured diamonds, or 0 without a config. Any other index, such as
                // -1, picks a card or diamonds with even odds.
                if (inputIndex == 0 || inputIndex == 1) // 0 普通卡
                {
                    data.cardId = gameModel.cardCollection.drawRandomCardByRarity(chooseType);
                    data.chooseType = 1;
                } else if (inputIndex == 2) { // 钻石
                    CheckInConfig config = configTables.checkInConfigs.get(day);
                    data.diamond = config!=null?config.diamond : 0;
                    data.chooseType = 2;
                } else {
                    // 概率转换
                    // 卡，钻石 50%
                    if (Math.random() > 0.5) // 钻石
                    {
                        CheckInConfig config = configTables.checkInConfigs.get(day);
                        data.diamond = config!=null?config.diamond : 0;
                        data.chooseType = 2;
                    } else // 普通卡
                    {
                        data.cardId = gameModel.cardCollection.drawRandomCardByRarity(chooseType);
                        data.chooseType = 1;
                    }
                }
            }
        }

        return data;
    }

    /**
     * 构建选择视图
     */
    public ChooseDisplay buildChooseView(int inputIndex) {
        ChooseDisplay display = new ChooseDisplay();
        int day = getNextDay();

        // The preview resolves the same chooseList entry that chooseReward and checkInToday use
        // later, so the draw shown is the one paid.
        CheckInData.chooseData data = resolveChoice(day, inputIndex);

        display.diamondText = "+" + data.diamond;
        display.cardId = data.cardId;
        int mul = day == 7 ? 3 : 1;


        if (data.chooseType == 1) {
            display.rewardType = "card";
            display.rewardText = data.cardId +"_"+ mul;
        }
        else if (data.chooseType == 2) {
            display.rewardType = "diamond";
            display.rewardText = "0_"+ data.diamond * mul;
        }

        return display;
    }


    public void chooseReward(int chooseIndex)
    {
        // Returns early once the next day is chosen, so the card limit is raised at most once per
        // day. The hasCheckedInToday gate sits in buildDayView's claimable flag, not here.
        if (isDayClaimed(getNextDay()))
            return;

        int day = getNextDay();
        // Mark as chosen
        CheckInData.CheckInRewardData prevData = checkInData.getRewardData(day);
        prevData.state = CheckInData.CHECK_IN_STATE_CHOOSED;

        prevData.rewardMul = 1;
        if (day == 7)
            prevData.rewardMul = 3;

        applyChoice(day, chooseIndex);

        // rewardType 1 is a card. The raised limit is undone by checkInToday, markMissedDays or
        // revokePendingCards.
        if (prevData.rewardType == 1) {
            // 发牌子
            gameModel.cardCollection.addCardLimit(prevData.cardId, prevData.rewardMul);
        }
        loadTaskStore.finish(true);

        gameModel.fireEvent(GameModel.GameEvent.OnChooseFinish);

    }

    private void applyChoice(int day, int chooseIndex) {
        CheckInData.CheckInRewardData data = checkInData.getRewardData(day);
        data.chooseIndex = chooseIndex;

        CheckInData.chooseData cData = resolveChoice(day, chooseIndex);
        data.rewardType = cData.chooseType;
        data.diamond = cData.diamond;
        data.cardId = cData.cardId;
        loadTaskStore.finish(true);
    }

    /**
     * Gives the rarity group passed to drawRandomCardByRarity: 2 for days 1, 4 and 6, 3 for days
     * 2, 3, 5 and 7, and 0 for any other day.
     */
    private int getChooseTypeFor(int day) {
        switch (day) {
            case 1:
            case 4:
            case 6:
                return 2;
            case 2:
            case 3:
            case 5:
            case 7:
                return 3;
        }
        return 0;
    }

    /**
     * 是否已预选奖励
     */
    public boolean isDayClaimed(int day) {
        // True only in the chosen state, so a day already checked in (state OK) returns false.
        CheckInData.CheckInRewardData rewardData = checkInData.getRewardData(day);
        return rewardData.state == CheckInData.CHECK_IN_STATE_CHOOSED;
    }

    public boolean hasCheckedInToday() {
        return checkInData.hasCheckedInToday;
    }

    public String getStatus() {
        if (gameModel.timestamp == 0)
            return "off";
        if(canCheckInToday()) return "on";
        // The status is also on while the next day, up to day 7, still waits for a choice. For
        // example, after checking in on day 3 without choosing day 4, it stays on.
        if(getNextDay() <= 7 &&!isDayClaimed(getNextDay()))
            return "on";

        return "off";
    }

    public String getSwitchState() {
        if(canCheckInToday())
            return "on";
        return "off";
    }

    public boolean canCheckInToday() {
        int day = getCurrentDay();
        if (gameModel.timestamp == 0)
            return false;
        // Day 0 (no game time) and days past 7 fail. The day is computed before the timestamp
        // test, but it is 0 in that case anyway.
        if (!(day > 0 && day<=7))
            return false;
        return !hasCheckedInToday();
    }
    public boolean isLevelUnlocked() {
        // The comparison is strict: with an open level of 5, level 6 is the first level that
        // unlocks check-in.
        return gameModel.checkInModule.getLevel() > gameModel.configTables.valueConfig.common.checkin_open_level;
    }

    /**
     * This is an inner class, so instances need an enclosing CheckInManager. buildDayView fills
     * one per day.
     */
    public class DayView {
        public String typeText;
        public String stateText;
        public String lockState;
        public int dayNumber;
        public int cardId = -1;
        public String labelText;
        public String diamondText;
        public String rewardText;
        public boolean claimable;
    }

    /**
     * Filled by checkInToday. Only result is set when the check-in is refused.
     */
    public class RewardResult {
        public int cardId;
        public int rewardType;
        public int rewardMultiplier;
        public int diamondCount;
        public int day;
        public boolean hasNext;
        public int missedCount;
        public ActionResult result;
        public String rewardText;
    }
}
