/*
 * Holds the game's shared state and runs its modules: the constructor registers every module in
 * one list, init and startGame bring them up in two passes, and update turns frame time into
 * one-second ticks that reach each module. Gold and diamond changes go to the saved game data, are
 * marked for saving through the sequencer's gameData entry, and announce themselves through the
 * event bus. Video rewards and store purchases feed the buff module, and refreshBuffStates turns
 * its timers and purchase flags into four boolean flags. The module list order set in the
 * constructor is the order every broadcast, tick and lifecycle callback follows.
 */
package com.zennerel.idle.color.jelly;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.ui.BezierPoint;
import com.ui.Scheduler;
import com.ui.UIUtils;
import com.renviro.GameData;
import com.renviro.ShopConfig;

import unnamed.AchievementModule;
import unnamed.AdDataManager;
import unnamed.BalloonController;
import unnamed.BaseGuide;
import unnamed.CardCollection;
import unnamed.CardModule;
import unnamed.CardShopManager;
import unnamed.CheckInManager;
import unnamed.CheckInModule;
import unnamed.GuideController;
import unnamed.MapModule;
import unnamed.ModuleMessage;
import unnamed.OfflineModule;
import unnamed.PurchaseModule;
import unnamed.TaskController;
import unnamed.TaskModule;

public class GameModel {
    public final JellyGame context;

    public MapModule mapModule;
    public GuideController guideController;
    public CardModule cardModule;
    public TaskModule taskModule;
    public TaskController taskController;
    public PurchaseModule purchaseModule;
    public AdDataManager buffModule;
    public OfflineModule offlineModule;
    public CheckInModule checkInModule;
    public CardCollection cardCollection;
    public AchievementModule achievementModule;
    public CardShopManager cardShopManager;
    public final CheckInManager checkInManager;
    public BalloonController balloonModule;

    /**
     * Receives listeners through the postEvent overloads; fireEvent goes through its postEvent,
     * while fireEventNow and the second tick call fire directly.
     */
    EventBus eventDispatcher ;

    public GameClock gameState;
    /**
     * Advanced on every frame, even while gameSpeed is zero.
     */
    public Scheduler ticker = new Scheduler();
    public float speedScale = 1;
    private int gameSpeed = 1;
    /**
     * Loads tables in the constructor, restores in init, and is advanced once per frame while
     * gameSpeed is non-zero.
     */
    public GameDataManager sequencer = new GameDataManager();
    /**
     * Both counters start at 1 and are changed only by the enter/exit and acquire/release methods
     * below, which apply no bounds.
     */
    public int runCount = 1;
    public int spawnLockCount = 1;
    /**
     * Filled once by addComponent in the constructor; its order decides which module hears each
     * broadcast first.
     */
    Array<BaseGuide> components =new Array<>(BaseGuide.class);
    /**
     * Keeps the fraction of a second left over between frames so ticks stay in step with real
     * time.
     */
    private float tickAccumulator;

    public long timestamp;
    public ConfigTables configTables;
    /**
     * Set only at the end of startGame; until then tick returns at once.
     */
    private boolean initialized;

    public boolean speedBuffActive;
    public boolean mergeBuffActive;
    public boolean attackBuffActive;
    public boolean goldBuffActive;
    public GameData gameData;

    @SuppressWarnings("unchecked")
    public GameModel(JellyGame context) {

        this.context = context;
        // Each module is added in this order, so later modules get onRegister, onStart, onTick and
        // the other calls after earlier ones.
        mapModule =addComponent(new MapModule());
        guideController =addComponent(new GuideController());
        cardModule =addComponent(new CardModule());
        taskModule =addComponent(new TaskModule());
        taskController =addComponent(new TaskController());
        purchaseModule =addComponent(new PurchaseModule());
        buffModule =addComponent(new AdDataManager());
        offlineModule =addComponent(new OfflineModule());
        checkInModule =addComponent(new CheckInModule());
        cardCollection =addComponent(new CardCollection());
        achievementModule =addComponent(new AchievementModule());
        cardShopManager =addComponent(new CardShopManager());
        checkInManager = addComponent(new CheckInManager());
        balloonModule =addComponent(new BalloonController());
        eventDispatcher =new EventBus();
        gameState = new GameClock(this);

        // Runs last, after the event bus and clock exist, since it receives this model.
        sequencer.loadTables(this);
    }

    /**
     * The config tables must be assigned before startGame, because purchase handling reads
     * configTables.shopConfig.
     */
    void init() {
        // The loader is cast to ConfigTables, so a loader of any other type fails here with a
        // ClassCastException.
        configTables = (ConfigTables) context.loader;
        gameState.init();
        sequencer.restore();
        startGame();
    }


    <T extends BaseGuide> T addComponent(BaseGuide p) {
        // The cast on return is unchecked; the caller's field type decides T, and a mismatch would
        // only fail when the field is assigned.
        components.add(p);
        return (T)p;
    }

    public void dispatchMessage(ModuleMessage action) {
        for (int i = 0; i < components.size; i++) {
            components.items[i].onEvent(action);
        }
    }

    private void startGame() {
        // Asks for the server time before any module registers.
        gameState.requestServerTime();
        for (int i = 0; i < components.size; i++) {
            // Every module is registered before any starts, so onStart code can reach modules that
            // come later in the list.
            components.items[i].onRegister(this, sequencer);
        }
        for (int i = 0; i < components.size; i++) {
            components.items[i].onStart();
        }
        // Read only after all modules have started, so the game data reflects whatever they set
        // up.
        gameData = (GameData) sequencer.gameData.getValue();
        initialized = true;
        sequencer.gameData.finish(true);
        // Buff flags are first computed here, once purchase and buff data are loaded.
        refreshBuffStates();
    }

    public void update(float delta) {
        //每一帧更新
        ticker.update(delta);
        // A zero speed pauses the sequencer, the second ticks and event flushing, but not the
        // scheduler above.
        if (gameSpeed == 0) {
            return;
        }
        sequencer.update(delta);
        tickAccumulator += delta;
        // At most one tick runs per frame. With frames of 0.4, the sum goes 0.4, 0.8, 1.2, ticks
        // once and keeps 0.2; a single 2.5 frame ticks once and keeps 1.5, so the next frame ticks
        // again.
        if (tickAccumulator >= 1.0f) {
            tick();
            tickAccumulator -= 1.0f;
        }
        // Runs every unpaused frame, whether or not a tick happened.
        eventDispatcher.flushPending();
    }
    private void tick() {
        //每秒更新
        if (!initialized) {
            return;
        }
        gameState.tick();
        for (int i = 0; i < components.size; i++) {
            components.items[i].onTick();
        }
        // Sent with fire rather than fireEvent, after the clock and every module have ticked.
        eventDispatcher.fire(GameEvent.OnSecondTick,null);
    }
    public void onNewDay() {
        // The buff module's daily reset runs before the loop over all modules.
        buffModule.onNewDay();
        for (int i = 0; i < components.size; i++) {
            components.items[i].onNewDay();
        }
        sequencer.gameData.finish(true);
        fireEvent(GameEvent.OnNewDayComing);
    }
    public void setTimestamp(long timestamp) {
        // The value is overwritten with no check against the earlier timestamp.
        long previous = this.timestamp;
        this.timestamp = timestamp;
    }
    public void addGold(BezierPoint amount) {
        setGold(gameData.gold.add(amount));
    }
    public void setGold(BezierPoint amount) {
        gameData.gold = amount;
        // Gold uses markDone, while diamond changes below call finish(true).
        sequencer.gameData.markDone();
        fireEvent(GameEvent.OnGoldChanged);
    }
    public void costGold(BezierPoint amount) {
        // Only a positive amount is taken; zero or negative amounts are logged and ignored. The
        // balance is not checked here, so callers test hasEnoughGold first.
        if (amount.isGreaterThan(0)) {
            setGold(gameData.gold.subtract(amount));
        } else {
            UIUtils.debugLog("costGold failed, must large than 0", amount);
        }
    }
    public void addGoldFromString(String amountStr) {
        addGold(new BezierPoint(amountStr));
    }
    public void costGoldFromString(String amountStr) {
        costGold(new BezierPoint(amountStr));
    }
    public boolean hasEnoughGold(BezierPoint amount) {
        return gameData.gold.isAtLeast(amount);
    }
    public boolean addDiamond(int amount) {
        // Zero or negative amounts change nothing and return false.
        if (amount > 0) {
            gameData.diamond += amount;
            sequencer.gameData.finish(true);
            fireEvent(GameEvent.OnDiamondChanged);
            return true;
        }
        return false;
    }
    public boolean costDiamond(int amount) {
        // Diamonds are spent only when the balance covers the amount; otherwise nothing changes
        // and false is returned.
        if (hasEnoughDiamond(amount)) {
            gameData.diamond -= amount;
            sequencer.gameData.finish(true);
            fireEvent(GameEvent.OnDiamondChanged);
            return true;
        }
        return false;
    }
    public boolean hasEnoughDiamond(int amount) {
        return gameData.diamond >= amount;
    }
    /**
     * Registers the callback for one event type under the owner.
     */
    public void postEvent(Object owner, GameEvent type, Runnable callback) {
        eventDispatcher.register(owner, type, callback);
    }
    /**
     * Drops every listener the owner registered.
     */
    public void postEvent(Object owner) {
        eventDispatcher.unregister(owner);
    }
    /**
     * Drops the owner's listeners for one event type only.
     */
    public void postEvent(Object owner, GameEvent type) {
        eventDispatcher.unregisterFrom(owner, type);
    }
    public void fireEvent(GameEvent type, Object... payload) {
        eventDispatcher.postEvent(type, payload);
    }
    public void fireEventNow(GameEvent type, Object... payload) {
        eventDispatcher.fire(type, payload);
    }


    /**
     * The callback is registered under VideoReward, which applyBuff fires with the reward point as
     * payload.
     */
    public void postVideoReward(Object owner, BuffCallback callback) {
        eventDispatcher.register(owner, GameEvent.VideoReward, callback);
    }
    public String getGoldText() {
        return gameData.gold.format();
    }

    public BezierPoint getGold() {
        return gameData.gold;
    }

    public int getDiamond() {
        return gameData.diamond;
    }
    /**
     * A failed video does nothing. On success the play counters rise, VideoReward fires, the
     * matching buff or shop cooldown is set to 300, and every module gets onBuffReward.
     */
    public void applyBuff(RewardPoint point, boolean success) {
        if (!success) {
            return;
        }

        {
            buffModule.addPlayCount(point, 1);
            buffModule.addTotalVideoFinish(1);
            buffModule.addDailyVideoFinish(1);
            fireEvent(GameEvent.VideoReward, point);
            // The four buff points add buff time and send a module message; the three shop points
            // only add a cooldown. Any other point gets the counters and onBuffReward only.
            switch (point) {
                case SpeedBuff:
                    buffModule.addBuff(point, 300);
                    dispatchMessage(ModuleMessage.SpeedBuff);

                    break;
                case MergeBuff:
                    buffModule.addBuff(point, 300);
                    dispatchMessage(ModuleMessage.MergeBuff);
                    break;
                case AttackBuff:
                    buffModule.addBuff(point, 300);
                    dispatchMessage(ModuleMessage.AttackBuff);

                    break;
                case GoldBuff:
                    buffModule.addBuff(point, 300);
                    dispatchMessage(ModuleMessage.GoldBuff);
                    break;
                case ShopGold:
                    buffModule.addShopVideoCooldown(point, 300);
                    break;
                case ShopDiamond1:
                    buffModule.addShopVideoCooldown(point, 300);
                    break;
                case ShopDiamond2:
                    buffModule.addShopVideoCooldown(point, 300);
                    break;
            }

            for (int i = 0; i < components.size; i++) {
                components.items[i].onBuffReward(point);
            }

        }

    }
    /**
     * Needs configTables, so it must run after init.
     */
    public void handlePurchase(String productId) {
        IntMap<ShopConfig.ShopRechargeConfig> tempMap = configTables.shopConfig.recharge;
        // Keys are tried from 1 to the map size, so the recharge entries must be numbered 1..n;
        // with keys 1, 2 and 3 all three are checked. Empty slots are skipped, and every entry
        // matching the product is marked and fires its own success event.
        for (int i = 1; i <= tempMap.size; i++) {
            ShopConfig.ShopRechargeConfig config = tempMap.get(i);
            if (config != null && config.getProductId().equals(productId)) {
                purchaseModule.markPurchased(i);
                UIUtils.debugLog("onPurchaseSuccess", productId);
                fireEvent(GameEvent.OnPurchaseSuccess);
            }
        }
    }
    public void onHide() {
        // The null checks let this run even if the clock or module list is not set.
        if (gameState != null) {
            gameState.release();
        }
        if (components != null) {
            for (int i = 0; i < components.size; i++) {
                components.items[i].onHide();
            }
        }
    }

    public void onShow() {
        if (gameState != null) {
            // The server time is reset before the modules see onShow.
            gameState.resetServerTime();
        }
        if (components != null) {
            for (int i = 0; i < components.size; i++) {
                components.items[i].onShow();
            }
        }
    }
    // Lifecycle
    public void onDestroy() {
    }

    // Query helpers
    public float getGameTime() {
        // Returns the clock's reset count widened to float.
        return gameState.getResetCount();
    }

    public int getTodayOpenCount() {
        return gameData.todayOpenCount;
    }

    // Run/spawn lock logic
    public void enterGameRun() {
        runCount++;
        fireEvent(GameEvent.GameRunStateChange);
    }

    public void exitGameRun() {
        runCount--;
        fireEvent(GameEvent.GameRunStateChange);
    }

    public void releaseSpawnLock() {
        spawnLockCount--;
        fireEvent(GameEvent.SpawnMonsterStateChange);
    }

    public void acquireSpawnLock() {
        spawnLockCount++;
        fireEvent(GameEvent.SpawnMonsterStateChange);
    }

    public void refreshBuffStates() {
        AdDataManager buffModule2 = this.buffModule;
        RewardPoint buffPoint = RewardPoint.SpeedBuff;
        // Speed and merge buffs are on only if not paused and either time remains or recharge
        // entry 1 or 2 was bought; a pause overrides a purchase.
        speedBuffActive = !buffModule2.isBuffPaused(buffPoint) && (buffModule2.getBuffRemaining(buffPoint) > 0 || purchaseModule.isPurchased(1));

        buffPoint = RewardPoint.MergeBuff;
        mergeBuffActive = !buffModule2.isBuffPaused(buffPoint) && (buffModule2.getBuffRemaining(buffPoint) > 0 || purchaseModule.isPurchased(2));
        // Attack and gold buffs skip the pause check and use hasBuff or recharge entries 3 and 4.
        attackBuffActive = buffModule2.hasBuff(RewardPoint.AttackBuff) || purchaseModule.isPurchased(3);
        goldBuffActive = buffModule2.hasBuff(RewardPoint.GoldBuff) || purchaseModule.isPurchased(4);
    }
    public enum GameEvent {
        /**
         * 主线关卡变化
         */
        OnMapLevelChanged,
        /**
         * 金币变化
         */
        OnGoldChanged,
        /**
         * 钻石变化
         */
        OnDiamondChanged,
        /**
         * 合成方块等级变化
         */
        OnCubeLevelChanged,
        /**
         * 广告／付费的 奖励生效
         */
        OnPurchaseSuccess,
        /**
         * 时间刷新
         */
        OnSecondTick,
        /**
         * 新的一天时间结束
         */
        OnNewDayComing,
        /**
         * 离线奖励内容有效
         */
        OnOfflineRewardValid,

        /**
         * buff变化
         */
        OnBuffChanged,

        /**
         * 商店事件变化
         */
        OnShopVideoChanged,

        /**
         * These entries carry no comments; VideoReward is fired by applyBuff, and
         * GameRunStateChange and SpawnMonsterStateChange by the run and spawn counters above.
         */
        VideoReward, VideoSkip, MergeCube, SwitchToFortModel, TestMapLevel, OnTaskChanged, OnCardChipChanged, OnAcrossSucess, OnHasNewCardChanged, OnCardShopRefresh, OnGuideFinish,

        GameRunStateChange,  SpawnMonsterStateChange, OnCheckInChanged, OnChooseFinish, ShowBalloon
        ;
    }

    /** 表示事件回调 */
    public interface BuffCallback {
        /**
         * Receives the reward point registered through postVideoReward.
         */
        void run(RewardPoint buff);
    }
}
