/*
 * Runs the main play area around a MergeBoard. onEnter builds the board, then the PairFinder over
 * it, registers the scene as "world" in the app attributes, subscribes to model events and a key
 * listener, and starts a repeating 1.5 s merge pass; onExit removes the registration and the
 * listener. Touch input goes straight to the board, and update advances timers, stages and
 * particles only while the model's run count is positive. Coin and diamond sprites fly to HUD
 * icons and credit the model on arrival, and a balloon bonus panel opens for a fixed time when
 * allowed.
 */
package unnamed;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.ui.BezierPoint;
import com.ui.Callback;
import com.ui.Event;
import com.ui.Ticker;
import com.ui.GObject;
import com.ui.Scheduler;
import com.ui.StreakEffect;
import com.ui.UIUtils;
import com.ui.UiApplication;
import com.ui.UiLabel;
import com.zennerel.idle.color.jelly.GameModel;
import com.zennerel.idle.color.jelly.JellyGame;
import com.zennerel.idle.color.jelly.MainScene;

public class MainGameScene extends GObject implements Callback {
    public MergeBoard board;
    private MainScene mainScene;
    Scheduler particleSystem;
    UiApplication.KeyUpListener keyHandler;
    /**
     * The open balloon panel or null; while it is set, canShowBalloon refuses another, and the
     * panel's dispose listener resets it.
     */
    private GameScene bonusPanel;
    PairFinder itemSpawner;
    GameModel gameModel;
    /**
     * Holds the short-lived banners from the show methods; it is created after initLayout and
     * added as a child at that point.
     */
    private GObject tipLayer;
    public final Ticker frameTimer;
    /**
     * Extra speed factor applied only to frameTimer and worldStage, on top of the speed buff.
     */
    public float timeScale = 1.0F;
    /**
     * Refers to the same object as stage after construction; coin and diamond sprites get it as
     * their stage.
     */
    public ActionStage worldStage;
    /** Guide targets by name ("firstCube", ...); findChild looks names up here first. */
    ObjectMap<String, GObject> cubeRefs;

    public MainGameScene() {
        super.stage = new ActionStage();
        worldStage = super.stage;
        frameTimer = new Ticker();
    }

    @Override
    protected void onEnter() {
        super.onEnter();
        app.attributes.put("world", this);
        // cubeRefs shares this map rather than copying it, so guide targets registered under
        // either name are seen by both.
        if (attributes == null) attributes = new ObjectMap<>();
        cubeRefs = attributes;
        particleSystem = new Scheduler();
        board = new MergeBoard(this);
        // PairFinder needs the board, so the board must be built first.
        itemSpawner = new PairFinder(board);
        gameModel = ((JellyGame)app).gameLogic;
        mainScene = (MainScene)app.getCurrentScene();
        initLayout();
        // gameModel must be assigned before the board enters with it.
        board.enter(gameModel);
        tipLayer = new GObject();
        addChild(tipLayer);
        setCallback((Callback)this);
        keyHandler = this::onKeyUp;
        app.addKeyUpListener(keyHandler);
        gameModel.postEvent(this, GameModel.GameEvent.OnCubeLevelChanged, this::refreshCubeLevel);
        gameModel.postEvent(this, GameModel.GameEvent.OnGuideFinish, this::onGuideFinished);
        gameModel.postEvent(this, GameModel.GameEvent.GameRunStateChange, this::onGameRunStateChange);
        gameModel.refreshBuffStates();
        // spawnItems first runs 1.5 s after entry and the action repeats it, so merge passes keep
        // coming while the scene is entered.
        addAction(Actions.delayRun(1.5F, this::spawnItems).repeat(-1));
        gameModel.postEvent(this, GameModel.GameEvent.ShowBalloon, this::onBalloonRequested);
    }

    private boolean onKeyUp(int keyCode) {
        // The B key spawns a cube directly; returning false leaves the key event unclaimed.
        if (keyCode == Input.Keys.B) {
            board.spawnCube();
        }
        return false;
    }

    private void refreshCubeLevel() {
        board.updateCubeAges();
        board.battleLayer.updateTowersAll();
        board.battleLayer.updateTowersNoop();
    }

    private void spawnItems() {
        // Buff state is refreshed first so the merge check below reads the current mergeBuffActive
        // flag.
        gameModel.refreshBuffStates();
        if (gameModel.mergeBuffActive) {
            Array<PairFinder.Pair> pairs = itemSpawner.findPairs();
            itemSpawner.applyPairs(pairs);
        }
    }

    private void onBalloonRequested() {
        showBalloonPanel();
    }

    @Override
    protected void onExit() {
        super.onExit();
        app.attributes.remove("world");
        board.onExit();
        gameModel.postEvent(this);
        if (keyHandler != null) {
            app.removeKeyUpListener(keyHandler);
            keyHandler = null;
        }

    }

    /**
     * Claims every touch-down by returning true; the board does all of the hit handling.
     */
    @Override
    public boolean touchDown(Event kf) {
        board.onTouchDown(kf);
        return true;
    }

    @Override
    public void touchUp(Event kf) {
        board.onTouchUp(kf);
    }

    /**
     * A cancelled touch ends the gesture on the board exactly like a release.
     */
    @Override
    public void touchCancel(Event kf) {
        board.onTouchUp(kf);
    }

    @Override
    public void touchDragged(Event kf) {
        board.onTouchMove(kf);
    }

    @Override
    public void update(float dt) {
        // Example: dt 0.016 with the speed buff on and timeScale 0.5 gives scaledDelta 0.032,
        // worldStage 0.016 and frameTimer 0.008; the frame timer never sees the speed buff.
        if (gameModel.runCount > 0) {
            float speedFactor = gameModel.speedBuffActive ? 2.0F : 1.0F;
            float scaledDelta = dt * speedFactor;
            frameTimer.update(dt * timeScale);
            ActionStage ownStage = stage;
            // While worldStage is the same object as stage, it advances once, at the world's rate.
            if (ownStage != worldStage) ownStage.update(scaledDelta);
            worldStage.update(scaledDelta * timeScale);
            particleSystem.update(scaledDelta);
        }
    }

    public void onGuideFinished() {
        addDiamond();
    }

    public void showBossWarning() {
        GObject tip = app.assets.createObject("mission_state/Boss警告");
        tipLayer.addChild(tip);
        // Banners sit at 30% of the app height across its full width and remove themselves after 2
        // s.
        tip.setPosition(0.0F, app.getHeight() * 0.3F);
        tip.setWidth(app.getWidth());
        tip.addAction(Actions.removeAfter(2.0F));
    }

    public void showUpgradeSuccess() {
        GObject tip = app.assets.createObject("mission_state/升级成功提示");
        tip.setPosition(0.0F, app.getHeight() * 0.3F);
        tip.setWidth(app.getWidth());
        tipLayer.addChild(tip);
        tip.addAction(Actions.removeAfter(2.0F));
    }

    public void showUpgradeFail() {
        GObject tip = app.assets.createObject("mission_state/升级失败提示");
        tipLayer.addChild(tip);
        tip.setWidth(app.getWidth());
        tip.setPosition(0.0F, app.getHeight() * 0.3F);
        tip.addAction(Actions.removeAfter(2.0F));
    }

    public void showLevelTip() {
        GObject tip = app.assets.createObject("mission_state/关卡提示");
        tip.setPosition(0.0F, app.getHeight() * 0.3F);
        tip.setWidth(app.getWidth());
        tipLayer.addChild(tip);
        // The level banner writes the check-in level into tag/title, cast to UiLabel, and lasts
        // 1.5 s instead of 2 s.
        GObject title = tip.findChild("tag").findChild("title");
        ((UiLabel)title).setText(String.valueOf(gameModel.checkInModule.getLevel()));
        tip.addAction(Actions.removeAfter(1.5F));
    }

    /**
     * Shows "+amount" on the gold tips node after fading it in and playing its t0 transition, then
     * credits the gold and plays the coin sound through playSoundLimited.
     */
    public void showGoldGain(BezierPoint lvNum) {
        GObject goldTips = app.findChild("scene", "m_bottomGroup", "m_goldTipsNode");
        goldTips.addAction(Actions.fadeTo(0.1F, 1.0F));
        goldTips.transitions.play("t0", 0.0F, 1);
        goldTips.setText("+" + lvNum.format());
        gameModel.addGold(lvNum);
        app.soundManager.playSoundLimited("common/sound/sound_get_coin", 0.3F, 4);
    }

    public void flyToGoldNode(GObject charSequence, Runnable from) {
        GObject icon = app.findChild("scene", "m_bottomGroup", "m_goldNode", "icon");
        playStreakEffect(charSequence, icon, from);
    }

    public void flyToDiamondNode(GObject charSequence, Runnable from) {
        GObject icon = app.findChild("scene", "m_diamondBtn", "icon");
        playStreakEffect(charSequence, icon, from);
    }

    /**
     * Moves the sprite into goldLayer with a streak trail turned 180 degrees (2x under the speed
     * buff), pops it to scale 0.6, flies it 0.8 s along a randomized curve to the centre of from,
     * fades it, then runs the callback and removes it, so crediting happens only on arrival.
     */
    public void playStreakEffect(GObject charSequence, GObject from, Runnable cubeGroup) {
        charSequence.setParent(app.findChild("scene", "goldLayer"));
        StreakEffect streak = new StreakEffect("common/BulletStreak", 0.2F, 5.0F, 70.0F);
        streak.setPivot(0.5F, 1.0F, true);
        streak.setRotation(180.0F);
        charSequence.addChild(streak);
        streak.setSortingOrder(1);
        streak.start();
        if (gameModel.speedBuffActive) {
            streak.setTimeScale(2.0F);
        }

        // The target's centre is mapped to global and then into the current scene's local
        // coordinates to give the flight end point.
        Vector2 targetGlobal = from.localToGlobal(from.getWidth() * 0.5F, from.getHeight() * 0.5F);
        Vector2 target = app.getCurrentScene().globalToLocal(targetGlobal.x, targetGlobal.y);
        // MathUtils.random(100) returns 0 to 100 inclusive, so side 1 is picked for 50 of the 101
        // values.
        int direction = MathUtils.random(100) < 50 ? 1 : -1;
        charSequence.addAction(Actions.sequence(new Action[]{Actions.scaleTo(0.15F, 0.6F, Easing.BackOut), Actions.curveMoveTo(0.8F, charSequence.getX(), charSequence.getY(), target.x, target.y, MathUtils.random(0.1F, 0.3F), MathUtils.random(0.2F, 0.3F), MathUtils.random(0.5F, 0.9F), MathUtils.random(0.05F, 0.1F), direction), Actions.fadeTo(0.1F, 0.0F), Actions.run(cubeGroup), Actions.removeSelf()}));
    }

    public void spawnGoldCoins(BezierPoint amount, float x, float y, float delay, float scale) {
        // One coin is made per non-null part; skipped nulls do not advance the delay. Example:
        // delay 0 with three parts schedules flights at 0.15, 0.30 and 0.45 s.
        BezierPoint[] parts = UIUtils.subdivideCurve(amount);
        GObject bottomGroup = app.findChild("scene", "m_bottomGroup");
        int count = parts.length;

        for(int index = 0; index < count; ++index) {
            BezierPoint part = parts[index];
            if (part != null) {
                delay += 0.15F;
                GObject coin = new GObject();
                bottomGroup.addChild(coin);
                coin.setScale(scale);
                GObject image = coin.addImage("main/img/gold");
                image.setPivot(0.5F, 0.5F, true);
                image.setSortingOrder(100);
                Vector2 position = bottomGroup.globalToLocal(x, y);
                coin.stage = worldStage;
                // Jitter is random(-5, 5) times 3, so each axis moves by -15 to 15 in steps of 3.
                coin.setPosition(position.x + (float)MathUtils.random(-5, 5) * 3.0F, position.y + (float)MathUtils.random(-5, 5) * 3.0F);
                // The lambda captures this iteration's coin and part, so each coin later credits
                // exactly its own part.
                addAction(Actions.delayRun(delay, () -> {
                    collectReward(coin, part);
                }));
            }
        }

    }

    private void collectReward(GObject charSequence, BezierPoint lvNum) {
        flyToGoldNode(charSequence, () -> {
            addReward(lvNum);
        });
    }

    void addReward(BezierPoint lvNum) {
        gameModel.addGold(lvNum);
    }

    /**
     * Spawns count diamond sprites at the given global point, each launched 0.15 s after the
     * previous and worth one diamond on arrival; a count of zero or less spawns none.
     */
    public void spawnDiamonds(int count, float x, float y) {
        GObject diamondButton = app.findChild("scene", "m_diamondBtn");
        float delay = 0.0F;

        for(int index = 0; index < count; ++index) {
            delay += 0.15F;
            GObject diamond = new GObject();
            diamondButton.addChild(diamond);
            GObject image = diamond.addImage("main/img/diamond");
            image.setSize(90.0F, 90.0F);
            image.setPivot(0.5F, 0.5F, true);
            image.setSortingOrder(1);
            Vector2 position = diamondButton.globalToLocal(x, y);
            diamond.stage = worldStage;
            diamond.setPosition(position.x + (float)MathUtils.random(-5, 5) * 3.0F, position.y + (float)MathUtils.random(-5, 5) * 3.0F);
            addAction(Actions.delayRun(delay, () -> {
                collectDiamond(diamond);
            }));
        }

    }

    private void collectDiamond(GObject charSequence) {
        flyToDiamondNode(charSequence, () -> {
            addDiamond();
        });
    }

    private void addDiamond() {
        gameModel.addDiamond(1);
    }

    /**
     * A balloon is allowed only with no panel already open, no guide view showing and the balloon
     * module open.
     */
    boolean canShowBalloon() {
        if (bonusPanel != null) {
            return false;
        } else if (mainScene.guideView != null) {
            return false;
        } else if (!gameModel.balloonModule.isOpen()) {
            return false;
        } else {
            return !false;
        }
    }

    void showBalloonPanel() {
        if (canShowBalloon()) {
            bonusPanel = new GameScene();
            bonusPanel.frameTimer = frameTimer;
            bonusPanel.addDisposeListener(this::onBalloonClosed);
            bonusPanel.setAlpha(0.0F);
            bonusPanel.addAction(Actions.fadeTo(0.3F, 1.0F));
            addChild((GObject)bonusPanel);
            // The reward is taken from the balloon module as soon as the panel opens.
            BalloonController.RewardInfo reward = this.gameModel.balloonModule.takeReward();
            bonusPanel.setListener(reward);
            // Removal at 16.5 s lines up with the fade-out that starts at 16 s and lasts 0.5 s.
            bonusPanel.addAction(Actions.removeAfter(16.5F));
            bonusPanel.addAction(Actions.sequence(new Action[]{Actions.delay(16.0F), Actions.fadeTo(0.5F, 0.0F)}));
            this.gameModel.context.sdkBridge.showUfo();
        }
    }

    /**
     * Clearing the reference lets canShowBalloon allow the next balloon.
     */
    private void onBalloonClosed(GObject panel) {
        bonusPanel = null;
    }

    void onGameRunStateChange() {
    }

    /**
     * Always reports a hit, so the scene accepts touches at any point.
     */
    public boolean hitTest(float x, float y) {
        return !false;
    }
}
