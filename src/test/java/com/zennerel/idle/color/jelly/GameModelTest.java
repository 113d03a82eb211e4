/*
 * Runs the game model as JellyGame.onLoaded builds it and checks its behaviour end to end: the
 * config tables, JSON reading, event-bus dispatch, the save round trip, the day clock, currencies,
 * purchases, missions, buffs, check-in, daily tasks, the time machine, the card shop, the balloon
 * and the guide. Before each test the saves are cleared, so startModel begins with a blank game,
 * and a second startModel in the same test reads back what the first one stored. Time only moves
 * when run calls update in whole seconds, and several tests run a few seconds before acting so the
 * clock is synced first.
 */
package com.zennerel.idle.color.jelly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.ObjectMap;
import com.renviro.CheckInData;
import com.renviro.CubeUpgradeData;
import com.renviro.MapLevelData;
import com.renviro.TimeMachineConfig;
import com.renviro.TimeMachineData;
import com.ui.BezierPoint;
import com.ui.Codec;
import com.ui.HeadlessBackend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.ConfirmResult;
import unnamed.DesktopAppHost;
import unnamed.GuideTag;
import unnamed.TaskController;

/**
 * The model as the engine builds it (JellyGame.onLoaded), on the headless backend, with the ten
 * config tables from res/jsonmeta and the saves in headless Preferences.
 */
public class GameModelTest {
    @BeforeClass
    public static void startBackend() {
        HeadlessBackend.start();
    }

    @Before
    public void clearSaves() {
        // Clears all saves before each test. clockStartsANewDayOnlyAfterMidnight also calls this
        // itself partway through to start over.
        HeadlessBackend.clearSaves();
    }

    /**
     * A new JellyGame is built on each call, so a second call in the same test acts as a restart
     * that reads the saves left behind.
     */
    private static GameModel startModel() {
        JellyGame game = new JellyGame(new DesktopAppHost());
        game.onLoaded();
        return game.gameLogic;
    }

    // Runs whole game seconds; the first one syncs the clock.
    private static void run(GameModel model, int seconds) {
        for (int i = 0; i < seconds; i++) {
            model.update(1f);
        }
    }

    @Test
    public void everyTableLoadsThroughConfigTables() {
        ConfigTables tables = startModel().configTables;
        // The expected values come from the shipped tables in res/jsonmeta, so editing those
        // tables changes what this test needs.
        assertEquals(6, tables.openConfig.findPlaceConfig(1).parkOpen);
        assertEquals(12, tables.upgradeConfig.lvAttr.length);
        assertEquals(5, tables.upgradeConfig.itemMap.size);
        assertEquals("speed_forever", tables.shopConfig.getProductId("speed"));
        assertEquals(4, tables.bulletConfigs.size);
        assertEquals(1002, tables.guideSteps.get(1001).next);
        assertEquals("2", tables.taskConfig.taskMap.get(100001).targetTypeStr);
        assertNotNull(tables.timeMachineConfig.cardMap.get(1001));
        assertEquals(1.2f, tables.battleAttrConfig.getMonsterHpRatio(60), 0f);
        assertEquals(50, tables.checkInConfigs.get(7).diamond);
        assertEquals(5, tables.valueConfig.common.checkin_open_level);
    }

    /** A config row with nested arrays, as JsonMapper reads the tables. */
    public static class NestedArrays {
        public int[][] grid;
        public Array<int[]> rows;
        public ObjectMap<String, int[]> named;
    }

    @Test
    public void nestedArraysAreReadFromJson() {
        // The JSON uses libGDX's relaxed form with unquoted keys. grid[1][0] is 3 because the
        // second row of [[1,2],[3]] is [3].
        NestedArrays row = (NestedArrays) new JsonMapper().readValue(NestedArrays.class, null,
                new JsonReader().parse("{grid:[[1,2],[3]],rows:[[4,5]],named:{a:[6]}}"));
        assertEquals(3, row.grid[1][0]);
        assertEquals(5, row.rows.get(0)[1]);
        assertEquals(6, row.named.get("a")[0]);
    }

    @Test
    public void aCubeListLongerThanFiveKeepsTheFirstFive() {
        CubeUpgradeData data = new CubeUpgradeData();
        // Six cube entries are given. Only the first five are kept, so the sixth, with level 9, is
        // dropped, and the first entry's level 2 is read back.
        data.readFromJson(new JsonReader().parse("{cubeDataList:[{level:2},{},{},{},{},{level:9}]}"));
        assertEquals(2, data.getFirstCubeLevel());
        assertEquals(5, data.cubeList.length);
    }

    @Test
    public void aListenerRegisteredDuringANestedFireWaitsForTheOuterDispatch() {
        EventBus bus = new EventBus();
        int[] calls = {0};
        // Firing OnGoldChanged runs "outer", which fires OnDiamondChanged from inside the gold
        // dispatch. Then "inner" registers "late" for OnGoldChanged while that dispatch is still
        // going on.
        bus.register("outer", GameModel.GameEvent.OnGoldChanged, (Runnable) () -> bus.fire(GameModel.GameEvent.OnDiamondChanged, null));
        // "next" keeps a listener after "outer", so the gold dispatch is still partway through its
        // list when "late" is added.
        bus.register("next", GameModel.GameEvent.OnGoldChanged, (Runnable) () -> { });
        bus.register("inner", GameModel.GameEvent.OnDiamondChanged,
                (Runnable) () -> bus.register("late", GameModel.GameEvent.OnGoldChanged, (Runnable) () -> calls[0]++));
        bus.fire(GameModel.GameEvent.OnGoldChanged, null);
        // "late" is not called during the dispatch it was registered in.
        assertEquals(0, calls[0]);
        bus.fire(GameModel.GameEvent.OnGoldChanged, null);
        // It runs only from the next OnGoldChanged fire on, once per fire.
        assertEquals(1, calls[0]);
    }

    @Test
    public void savesComeBackAfterRestart() {
        GameModel model = startModel();
        // Changes state across several modules so that each saved entry compared below holds
        // something other than its default.
        model.addGoldFromString("5000");
        model.addDiamond(40);
        model.checkInModule.setLevel(3);
        assertTrue(model.taskModule.getUpgradeState(0).isOk());
        model.purchaseModule.markPurchased(2);
        model.cardCollection.addCard(1002, 2);
        model.cardModule.setCard(4, 2, 3);
        // The snapshot is taken after thirty seconds of updates, and the restarted model must
        // rebuild those values from Preferences alone.
        run(model, 30);
        String gold = model.getGold().toString();
        Json json = new Json();
        // The map level entry is also marked every second (time on the level), so only its levels
        // are compared; the other entries change only through the calls above.
        MapLevelData level = model.sequencer.mapLevel.getValue();
        // Each saved value is turned into a libGDX JSON string, so whole objects are compared as
        // text.
        String[] saved = {level.mapLevel + "/" + level.maxMapLevel, json.toJson(model.sequencer.cubeUpgrade.value),
                json.toJson(model.sequencer.iap.value), json.toJson(model.sequencer.timeMachine.value),
                json.toJson(model.sequencer.cubePlace.value)};

        GameModel restarted = startModel();
        assertEquals(gold, restarted.getGold().toString());
        assertEquals(40, restarted.getDiamond());
        MapLevelData loadedLevel = restarted.sequencer.mapLevel.getValue();
        String[] loaded = {loadedLevel.mapLevel + "/" + loadedLevel.maxMapLevel, json.toJson(restarted.sequencer.cubeUpgrade.value),
                json.toJson(restarted.sequencer.iap.value), json.toJson(restarted.sequencer.timeMachine.value),
                json.toJson(restarted.sequencer.cubePlace.value)};
        for (int i = 0; i < saved.length; i++) {
            assertEquals(saved[i], loaded[i]);
        }
        // The purchase of product 2 also has to survive the restart.
        assertTrue(restarted.purchaseModule.isPurchased(2));
    }

    @Test
    public void clockStartsANewDayOnlyAfterMidnight() {
        long now = System.currentTimeMillis() / 1000;
        // The "data" entry in the "SoleData" preferences holds an encoded line whose first field
        // is a time in seconds. Here it is set to the current time.
        Gdx.app.getPreferences("SoleData").putString("data", Codec.encode(now + ",0,0,0")).flush();
        GameModel sameDay = startModel();
        run(sameDay, 2);
        // A saved time from the same day adds no login day.
        assertEquals(0, sameDay.taskController.getTaskData().loginDay);

        clearSaves();
        // Moving the saved time back two days makes the next run start a new day.
        Gdx.app.getPreferences("SoleData").putString("data", Codec.encode((now - 2 * 86400) + ",0,0,0")).flush();
        GameModel nextDay = startModel();
        run(nextDay, 2);
        // Being two days away still adds exactly one login day.
        assertEquals(1, nextDay.taskController.getTaskData().loginDay);
    }

    @Test
    public void goldAndDiamondsAreEarnedAndSpent() {
        GameModel model = startModel();
        model.addGoldFromString("100");
        model.costGoldFromString("30");
        // A new model starts with 20 gold, so 20 + 100 - 30 gives 90.
        assertEquals(new BezierPoint(90).toString(), model.getGold().toString());
        // With no diamonds the spend of 1 is refused and returns false. After adding 5, spending 5
        // leaves 0.
        assertFalse(model.costDiamond(1));
        model.addDiamond(5);
        assertTrue(model.costDiamond(5));
        assertEquals(0, model.getDiamond());
    }

    @Test
    public void buyingACubePaysItsRisingPrice() {
        GameModel model = startModel();
        model.addGoldFromString("100");
        String firstPrice = model.offlineModule.getPrice();
        model.mapModule.markSpawned(1);
        // markSpawned(1) charges the price read before it. The 120 is the starting 20 plus the 100
        // just added.
        assertEquals(new BezierPoint(120 - Long.parseLong(firstPrice)).toString(), model.getGold().toString());
        assertEquals(1, model.mapModule.getBuyBlock());
        // Each cube bought raises the next price by exactly 1.
        assertEquals(Long.parseLong(firstPrice) + 1, Long.parseLong(model.offlineModule.getPrice()));
    }

    @Test
    public void missionsMoveTheMapLevel() {
        GameModel model = startModel();
        model.checkInModule.onMissionWon();
        model.checkInModule.onMissionWon();
        model.checkInModule.onMissionFailed();
        MapLevelData data = model.sequencer.mapLevel.getValue();
        // Starting from level 1, two wins reach level 3 and a failure drops back to 2. The highest
        // level reached stays at 3, and the failure count is 1.
        assertEquals(2, data.mapLevel);
        assertEquals(3, data.maxMapLevel);
        assertEquals(1, data.failCount);
        model.checkInModule.setLevel(1);
        model.checkInModule.onMissionFailed();
        // A failure at level 1 leaves the level at 1 and does not go lower.
        assertEquals(1, model.checkInModule.getLevel());
    }

    @Test
    public void upgradesNeedGoldExceptTheGuidedFreeOne() {
        GameModel model = startModel();
        // Spending 20 takes the starting 20 down to zero gold.
        model.costGoldFromString("20");
        assertEquals(ActionResult.LackGold, model.taskModule.getUpgradeState(2));
        // With zero gold the upgrade of entry 1 still succeeds and raises its level to 2, while
        // entry 2 is refused for lack of gold.
        assertTrue(model.taskModule.getUpgradeState(1).isOk());
        assertEquals(2, model.taskModule.getLevel(1));
        model.addGoldFromString("1000");
        // The price is read before the upgrade, so the gold left must be 1000 minus exactly that
        // price.
        BezierPoint price = model.taskModule.getPriceInfo(2);
        assertTrue(model.taskModule.getUpgradeState(2).isOk());
        assertEquals(new BezierPoint(1000).subtract(price).toString(), model.getGold().toString());
    }

    @Test
    public void aBuffRunsDownAndEnds() {
        GameModel model = startModel();
        model.applyBuff(RewardPoint.SpeedBuff, true);
        // The speedBuffActive flag changes only when refreshBuffStates is called, not when the
        // buff is applied.
        model.refreshBuffStates();
        assertTrue(model.speedBuffActive);
        run(model, 100);
        // After a 100-second run, 200 seconds of the speed buff are left.
        assertEquals(200, model.buffModule.getBuffRemaining(RewardPoint.SpeedBuff));
        run(model, 200);
        // After another 200 seconds, refreshing shows the buff has ended.
        model.refreshBuffStates();
        assertFalse(model.speedBuffActive);
    }

    @Test
    public void firstCheckInGivesCard1001() {
        GameModel model = startModel();
        // Level 6 is above checkin_open_level, which is 5 in valueConfig. The three seconds of
        // updates sync the clock before checking in.
        model.checkInModule.setLevel(6);
        run(model, 3);
        assertTrue(model.checkInManager.canCheckInToday());
        model.checkInManager.checkInToday();
        assertTrue(model.cardCollection.isCardOwned(1001));
        // One check-in uses up the day.
        assertFalse(model.checkInManager.canCheckInToday());
    }

    @Test
    public void aPreChosenCardIsTakenBackWhenItsDayIsMissed() {
        GameModel model = startModel();
        model.checkInModule.setLevel(6);
        run(model, 3);
        model.checkInManager.checkInToday();
        model.checkInManager.chooseReward(0);
        // Once a reward is chosen, the card offered for day 2 has one reserved in the time
        // machine's limit counts.
        int card = model.checkInManager.buildDayView(2).cardId;
        assertEquals(1, ((TimeMachineData) model.sequencer.timeMachine.getValue()).getCardLimitCount(card));
        // Day 2 is skipped: the game comes back on day 3 of the round.
        ((CheckInData) model.sequencer.checkIn.getValue()).startCheckInTime -= 2 * 86400;
        // The round start is moved back two days, so today becomes day 3 and day 2 was missed.
        // onHide followed by one second of updates gives the reserved card back, leaving its count
        // at 0.
        model.checkInManager.onHide();
        run(model, 1);
        assertEquals(0, ((TimeMachineData) model.sequencer.timeMachine.getValue()).getCardLimitCount(card));
    }

    @Test
    public void aDoneDailyTaskPaysOnce() {
        GameModel model = startModel();
        // Two seconds sync the clock before task 100002 is claimed.
        run(model, 2);
        TaskController.ClaimResult claim = model.taskController.claimReward(100002);
        assertTrue(claim.status.isOk());
        assertEquals(5, model.getDiamond());
        // Claiming again is refused, and the 5 diamonds are not paid a second time.
        assertTrue(model.taskController.claimReward(100002).status.isFailed());
    }

    @Test
    public void timeMachineTradesChipsForCards() {
        GameModel model = startModel();
        model.achievementModule.addCardChips(3);
        // With three chips at the starting level the confirmation is not given.
        assertFalse(model.achievementModule.buildConfirm().choice.isConfirmed());
        model.checkInModule.setLevel(40);
        ConfirmResult.Decision decision = model.achievementModule.buildConfirm();
        assertTrue(decision.choice.isConfirmed());
        assertEquals(3, decision.value);
        assertEquals(3, model.cardCollection.getTotalCardCount());
        assertEquals(2, model.achievementModule.getLevel());
        // At level 40 the trade is confirmed with value 3. It gives three cards, raises the
        // achievement level to 2 and sets the level held by checkInModule back to 1.
        assertEquals(1, model.checkInModule.getLevel());
    }

    @Test
    public void cardShopSellsEachSlotOnce() {
        GameModel model = startModel();
        model.checkInModule.setLevel(31);
        // At level 31 with no diamonds, slot 2 is refused for lack of diamonds. With 1000 diamonds
        // it first asks for confirmation, and after confirming the slot is sold out.
        assertEquals(ActionResult.LackDiamond, model.cardShopManager.purchaseCard(2));
        model.addDiamond(1000);
        assertEquals(ActionResult.ShowConfirmDialog, model.cardShopManager.purchaseCard(2));
        assertTrue(model.cardShopManager.confirmPurchase(2).isOk());
        assertEquals(ActionResult.CardShopSoldOut, model.cardShopManager.purchaseCard(2));
        model.applyBuff(RewardPoint.CardShop, true);
        assertTrue(model.cardShopManager.isSoldOut(1));
        // Applying the CardShop reward marks slot 1 sold out, and together with the earlier
        // purchase that makes two cards.
        assertEquals(2, model.cardCollection.getTotalCardCount());
    }

    @Test
    public void drawsGiveNoCardOnceEveryCardIsMaxed() {
        GameModel model = startModel();
        for (TimeMachineConfig.CardMeta meta : model.configTables.timeMachineConfig.cardMap.values()) {
            // Setting every card's maxCount to 0 makes each card count as maxed in this model's
            // tables. Each draw method then returns 0, meaning no card.
            meta.maxCount = 0;
        }
        assertEquals(0, model.cardCollection.drawRandomCard());
        assertEquals(0, model.cardCollection.drawRandomCardByRarity(1));
        assertEquals(0, model.cardCollection.drawRandomCardByRarities(1, 2));
    }

    @Test
    public void balloonPaysAndComesBackAfterItsCooldown() {
        GameModel model = startModel();
        model.checkInModule.setLevel(9);
        // A win from level 9 opens the balloon.
        model.checkInModule.onMissionWon();
        assertTrue(model.balloonModule.isOpen());
        model.balloonModule.grantReward(model.balloonModule.takeReward());
        // The balloon's reward added to the starting 20 gold must give 20 + 10 * 13 = 150.
        assertEquals(new BezierPoint(20 + 10 * 13).toString(), model.getGold().toString());
        assertFalse(model.balloonModule.isOpen());
        // After 121 seconds, the first of which syncs the clock, the balloon is open again.
        run(model, 121);
        assertTrue(model.balloonModule.isOpen());
    }

    @Test
    public void guideAdvancesAndIsRememberedAsFinished() {
        GameModel model = startModel();
        model.guideController.setGuideStep(1001);
        model.guideController.setGuideStep(1002);
        assertTrue(model.guideController.isCurrentTag(GuideTag.BuyCube2));
        // After steps 1001 and 1002 are set, the current tag is BuyCube2, but getStep still
        // reports 1001.
        assertEquals(1001, model.guideController.getStep());
        model.guideController.setGuideStep(0);
        // Step 0 ends the guide. Twelve seconds of updates pass before a fresh model reads the
        // saves and reports step 1 as finished.
        run(model, 12);
        assertTrue(startModel().guideController.isStepFinished(1));
    }
}
