/*
 * Turns game actions and screen views into analytics events that are forwarded to the host's
 * logEvent. Each public method picks a fixed event name and optional integer arguments, and often
 * adds an EventParams map. That map is built through chained put calls, which read values from the
 * game model at the moment of the call. Methods named logEvent pass 512 as the first sink
 * argument, and logEventRaw methods pass 513. The only state kept between calls is the pending
 * cube index used by the delayed cost event.
 */
package com.zennerel.idle.color.jelly;

import com.badlogic.gdx.utils.ObjectMap;

import unnamed.AppHost;
import unnamed.BalloonController;

public class EventReporter {

    JellyGame gameContext;
    /**
     * Read from the game's appHost once in the constructor, so every event goes to the host
     * present at construction even if appHost changes later.
     */
    private final AppHost eventSink;

    EventReporter(JellyGame game) {
        gameContext = game;
        this.eventSink = gameContext.appHost;
    }

    /**
     * All ad events go through logEventRaw, with the placement's value as the integer argument and
     * the full putGameStats snapshot as parameters.
     */
    public void trackAdButton(RewardPoint placement) {
        logEventRaw("c_ad_button", placement.value, createParams().putGameStats());
    }

    public void trackAdShow(RewardPoint placement) {
        logEventRaw("c_ad_show", placement.value, createParams().putGameStats());
    }

    public void trackAdJump(RewardPoint placement) {
        logEventRaw("c_ad_jump", placement.value, createParams().putGameStats());
    }


    /**
     * Each overload forwards its arguments unchanged after the 512 code, unwrapping EventParams to
     * its underlying map.
     */
    public void logEvent(String eventName) {
        eventSink.logEvent(512, eventName);
    }

    public void logEvent(String eventName, int paramValue) {
        eventSink.logEvent(512, eventName, paramValue);
    }

    public void logEvent(String eventName, EventParams params) {
        eventSink.logEvent(512, eventName, params.params);
    }

    public void logEvent(String eventName, int param1, int param2, EventParams params) {
        eventSink.logEvent(512, eventName, param1, param2, params.params);
    }

    public void logEvent(String eventName, int param1, EventParams params) {
        eventSink.logEvent(512, eventName, param1, params.params);
    }


    /**
     * Same forwarding as logEvent, but with 513 as the first sink argument.
     */
    public void logEventRaw(String eventName, int paramValue) {
        eventSink.logEvent(513, eventName, paramValue);
    }

    public void logEventRaw(String eventName, int param1, int param2) {
        eventSink.logEvent(513, eventName, param1, param2);
    }

    public void logEventRaw(String eventName, int param1, EventParams params) {
        eventSink.logEvent(513, eventName, param1, params.params);
    }


    /**
     * A fresh builder for each event, so keys written for one event never carry over into another.
     */
    EventParams createParams() {
        return new EventParams();
    }

    public void showLoading() {
        logEvent("s_loading");
    }

    public void showMain() {
        logEvent("s_main");
    }

    /**
     * Cube index of the most recent buy request; it is read when the delayed task fires, not when
     * the task was scheduled.
     */
    private int pendingCubeIndex;

    public void onBuyCubeRequest(int cubeIndex) {
        pendingCubeIndex = cubeIndex;
        // Debounces requests: only one tagged task is scheduled at a time, 5 ticker units ahead,
        // and later requests only overwrite pendingCubeIndex. For example, requests for cubes 3
        // then 7 inside that window send a single c_main_cost event with 7.
        if (!gameContext.gameLogic.ticker.hasTask("EventTag_BuyCubeFailed"))
            gameContext.gameLogic.ticker.schedule(5f, () -> this.sendCubeCost(), "EventTag_BuyCubeFailed");
    }

    private void sendCubeCost() {
        logEvent("c_main_cost", pendingCubeIndex, createParams().putBlockNum().putLevel());
    }

    public void onBlockDelete(int blockType, int count) {
        // Sends the block type as the integer argument, plus the current block number, the passed
        // count under g_block_num, and the level.
        logEvent("c_main_block_del", blockType, createParams().putBlockNum().putBlockCount(count).putLevel());
    }

    public void onAutoMerge(int count) {
        logEvent("c_main_auto", count);
    }

    public void onSpeedChange(int newSpeed) {
        logEvent("c_main_speed", newSpeed);
    }

    public void onFightMerge(int often) {
        logEvent("c_main_fight_merge", often, createParams().putLevel());
    }

    public void onTurretMove(int board) {
        logEvent("c_main_turret_move", board, createParams().putLevel());
    }


    public void showLevel() {
        logEvent("s_level");
    }

    public void onLevelUp(int playerLevel) {
        logEvent("c_level_up", playerLevel, createParams().putLevel());
    }

    public void onLevelDetail(int slotIndex) {
        logEvent("c_level_detail", slotIndex);
    }

    public void onLevelClose(int slotIndex, int unreadCount) {
        // The second argument is stored under the r_time key.
        logEvent("c_level_close", slotIndex, createParams().putRemainTime(unreadCount));
    }


    public void showTask() {
        logEvent("s_task");
    }

    public void onTaskCollect(String taskId) {
        logEvent("c_task_col", createParams().putLevel().putGold());
    }

    public void onAchievementCollect(String achievementId) {
        logEvent("c_task_ach_col", createParams().putLevel().putDiamond());
    }

    public void onTaskClose(int tabIndex) {
        logEvent("c_task_close", tabIndex);
    }


    public void onGuideLevelUpStep1() {
        // Both guide steps share this event name and differ only in the step number, 1 or 2.
        logEventRaw("g_level_up", 1, createParams().putGameStats());
    }

    public void onGuideLevelUpStep2() {
        logEventRaw("g_level_up", 2, createParams().putGameStats());
    }

    public void showAd(RewardPoint adType) {
        logEventRaw("s_ad", adType.value, createParams().putGameStats());
    }

    public void onAdClose(RewardPoint adType) {
        logEventRaw("c_ad_close", adType.value, createParams().putGameStats());
    }

    public void onAdReward(RewardPoint adType) {
        logEventRaw("c_ad_reward", adType.value, createParams().putGameStats());
    }


    public void showShop(int shopId) {
        logEventRaw("s_shop", shopId);

    }

    public void onShopInApp(int productId, int price) {
        // Product id and price are sent as two plain integers with no parameter map.
        logEventRaw("c_shop_inapp", productId, price);
    }

    public void onShopClose(int action) {
        logEventRaw("c_shop_close", action);
    }

    public void showCard() {
        logEvent("s_card");
    }

    public void showCardInfo() {
        logEvent("s_card_info");
    }

    public void showCardClose() {
        logEvent("s_card_close");
    }

    public void showTravel() {
        logEvent("s_travel", createParams().putLevel());
    }

    public void showTravelClose() {
        logEvent("s_travel_close", createParams().putLevel());
    }

    public void showTravelSuccess(int worldLevel, int decision) {
        logEvent("s_travel_suc", worldLevel, decision, createParams().putLevel());
    }

    public void onTravelButton(int worldLevel, int cardCount) {
        logEvent("c_travel_btn", worldLevel, cardCount, createParams().putLevel());
    }

    public void showTravelConfirm(int worldLevel, int cardCount) {
        logEvent("s_travel_confirm", worldLevel, cardCount, createParams().putLevel());
    }

    public void showTravelConfirmOk(int worldLevel, int cardCount) {
        logEvent("s_travel_confirm_ok", worldLevel, cardCount, createParams().putLevel());
    }

    public void showTravelConfirmNo(int worldLevel, int cardCount) {
        logEvent("s_travel_confirm_no", worldLevel, cardCount, createParams().putLevel());
    }

    public void onShopGetCard(int cardIndex) {
        // The first integer is always the constant 1, and the card index goes second.
        logEventRaw("c_shop_get_card", 1, cardIndex);
    }

    public void showCheck(int checkInDay) {
        logEvent("s_check", checkInDay);
    }

    public void onCheckIn(int day, int missedCount, String rewardText) {
        logEvent("c_check_in", day, missedCount, createParams().putReward(rewardText));
    }

    public void showCheckTom(String reward1, String reward2, String reward3) {
        // Each reward string goes under its own key, reward_1 to reward_3.
        logEvent("s_check_tom", createParams().putString("reward_1", reward1).putString("reward_2", reward2).putString("reward_3", reward3));
    }

    public void onCheckTom(String rewardText) {
        logEvent("c_check_tom", createParams().putReward2(rewardText));
    }

    public void onCheckClose(int action) {
        logEvent("c_check_close", action);
    }

    public void onGuideTriggerStart(int triggerId) {
        logEvent("guide_trigger_start", triggerId, createParams().putGuideTime());
    }

    public void onGuideTriggerEnd(int triggerId) {
        logEvent("guide_trigger_end", triggerId, createParams().putGuideTime());
    }

    public void showUfo() {
        logEvent("s_ufo", createParams().putLevel());
    }

    public void onUfo() {
        logEvent("c_ufo", createParams().putLevel());
    }

    public void showUfoMain(BalloonController.RewardType type) {
        // Sends the reward type's cost count and reward count as the two integers.
        logEvent("s_ufo_main", type.costCount, type.rewardCount, createParams().putLevel());
    }

    public void onUfoMain(int choice, BalloonController.RewardType type) {
        // Here the first integer is the caller's choice, not the cost count.
        logEvent("c_ufo_main", choice, type.rewardCount, createParams().putLevel());
    }

    /**
     * Every put method writes into the map and returns this for chaining; if a key is written
     * twice, the last value wins.
     */
    public class EventParams {
        ObjectMap<String, Object> params = new ObjectMap<>();
        /**
         * Captured when the builder is created, so all put calls on one builder read the same game
         * model.
         */
        GameModel gameModel = gameContext.gameLogic;

        EventParams() {
        }

        EventParams putBlockNum() {
            params.put("block_num", gameModel.offlineModule.getBlockNum());
            return this;
        }

        EventParams putLevel() {
            params.put("g_level", gameModel.checkInModule.getLevel());
            return this;
        }

        EventParams putRemainTime(int remainTime) {
            params.put("r_time", remainTime);
            return this;
        }

        public EventParams putGold() {
            // Gold is cut to at most its first 18 characters, which always fit in a long when they
            // are digits. A 20-digit value such as 12345678901234567890 is sent as
            // 123456789012345678, so large values lose magnitude instead of overflowing.
            String bigStr = gameModel.getGold().toString();
            Long goldVal = 1L;
            try {
                int cappedLen = Math.min(bigStr.length(), 18);
                goldVal = Long.valueOf(bigStr.substring(0, cappedLen));
            } catch (Exception ex) {
                // If the text is not a plain integer, the stack trace is printed and g_gold keeps
                // the fallback value 1.
                ex.printStackTrace();
            }
            params.put("g_gold", goldVal);
            return this;
        }

        public EventParams putDiamond() {
            params.put("g_diamond", gameModel.getDiamond());
            return this;
        }

        public EventParams putReward(String rewardData) {
            params.put("reward", rewardData);
            return this;
        }

        public EventParams putString(String key, String value) {
            params.put(key, value);
            return this;
        }

        /**
         * Writes the same reward key as putReward.
         */
        public EventParams putReward2(String rewardData) {
            params.put("reward", rewardData);
            return this;
        }

        public EventParams putGuideTime() {
            // Game time is cast to int, which drops any fraction.
            params.put("guide_time", (int) (gameModel.getGameTime()));
            return this;
        }

        public EventParams putBlockCount(int bCount) {
            params.put("g_block_num", bCount);
            return this;
        }


        /**
         * Full snapshot used by the ad and guide events. It writes the level under g_level as
         * putLevel does, but puts the block number under g_block_level rather than block_num.
         * Damage and max level are read for indexes 1 to 4.
         */
        public EventParams putGameStats() {
            params.put("g_level", gameModel.checkInModule.getLevel());
            params.put("g_levelup_time", gameModel.checkInModule.getLevelUpTime());
            params.put("g_game_time", (int) (gameModel.getGameTime()));
            params.put("g_open", gameModel.getTodayOpenCount());
            putGold();
            putDiamond();
            params.put("g_block_level", gameModel.offlineModule.getBlockNum());
            params.put("g_damage_1", gameModel.offlineModule.getDamage(1));
            params.put("g_damage_2", gameModel.offlineModule.getDamage(2));
            params.put("g_damage_3", gameModel.offlineModule.getDamage(3));
            params.put("g_damage_4", gameModel.offlineModule.getDamage(4));
            params.put("g_maxlv_1", gameModel.offlineModule.getItemLevel(1));
            params.put("g_maxlv_2", gameModel.offlineModule.getItemLevel(2));
            params.put("g_maxlv_3", gameModel.offlineModule.getItemLevel(3));
            params.put("g_maxlv_4", gameModel.offlineModule.getItemLevel(4));
            params.put("g_levelup_fail", gameModel.checkInModule.getLevelUpFailCount());
            params.put("g_merge_all", gameModel.checkInModule.getMergeAllCount());
            params.put("g_ad_rewards_all", gameModel.buffModule.getTotalVideoFinishCount());
            // The attack buff state is sent as 1 when active and 0 otherwise.
            params.put("g_double_attack", gameModel.buffModule.isBuffActive(RewardPoint.AttackBuff) ? 1 : 0);
            params.put("g_buy_block", gameModel.mapModule.getBuyBlock());
            return this;
        }
    }

}
