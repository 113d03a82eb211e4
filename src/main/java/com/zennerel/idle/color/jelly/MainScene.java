/*
 * Runs the main screen. It loads the map for the model's scene id and keeps the gold, diamond and
 * price labels current through model events. On entry it either resumes or starts the guide, or
 * shows pending hint guides. A keyed check-in task waits until the clock is set and no guide is
 * open, and it is rescheduled on each onShow. The back key works with open dialogs or opens an
 * exit dialog, and showRewardPopup animates a short reward banner on a raised layer.
 */
package com.zennerel.idle.color.jelly;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.ui.BaseScene;
import com.ui.PopupDialog;
import com.ui.GObject;
import com.ui.ToggleButton;
import com.ui.UiApplication;
import com.ui.UiLabel;

import unnamed.Actions;
import unnamed.BottomBarPresenter;
import unnamed.DailyCheckInPanel;
import unnamed.Easing;
import unnamed.ExitDialog;
import unnamed.GuideStepView;
import unnamed.TipDialog;

public class MainScene extends BaseScene {
    private JellyGame game;
    private GameModel gameModel;
    private UiApplication.KeyUpListener backListener;
    private GObject uiRoot;
    public GuideStepView guideView;
    public BottomBarPresenter bottomBar;

    public MainScene() {
        loadUi("main/主界面");

        gameModel.runCount = 1;
        // The same scene id picks both the map layout and its background, so the two always match.
        int level = gameModel.checkInModule.getSceneId();
        findChild("world").loadUi("battle/场景"+level+"/地图");
        findChild("bg").setSource("main/地图背景/背景"+level);

    }

    @Override
    protected void onLoad(JsonValue root) {
        super.onLoad(root);
        game = (JellyGame) app;
        gameModel = ((JellyGame) app).gameLogic;
        this.bottomBar = new BottomBarPresenter(this, gameModel);
        uiRoot = addChild(new GObject());
        // Sorting order 200 keeps the children of uiRoot, such as reward popups, above children
        // with a lower order.
        uiRoot.setSortingOrder(200);
    }

    /**
     * Hides every open dialog. The values are copied to a separate array first, so the hide calls
     * never run inside the loop over dialogs.
     */
    void runQueuedOps() {
        if (dialogs != null) {
            if (dialogs.size > 0) {
                Array<PopupDialog> list = new Array<>();
                for (ObjectMap.Entry<Class, PopupDialog> entry : dialogs) {
                    list.add(entry.value);
                }

                for (PopupDialog obj : list) {
                    obj.hide();
                }
            }
        }
    }


    @Override
    protected void onEnter() {
        super.onEnter();
        game.sdkBridge.showMain();
        this.registerEventListeners();
        this.updateGoldLabel();
        this.updateDiamondLabel();
        this.updateBuyPrice();
        this.scheduleCheckInPopup();
        // A step above 0 resumes that guide step. A step other than -1 with a nonzero link id
        // shows pending hints instead. Anything else, including -1, starts guide 1001.
        if (gameModel.guideController.getStep() > 0){
            showGuide(gameModel.guideController.getStep());
        }else if (gameModel.guideController.getStep() != -1
                && gameModel.guideController.getLinkId() != 0) {

            this.showPendingPopup();
        } else {
            this.showGuide(1001);
        }
        this.backListener = this.app.addKeyUpListener((k)->this.handleBackKey(k));
        this.scheduler.schedule(0.1f, ()->playBgm());
        app.soundManager.playSound("ui://ann2xcb5su8m69m");
    }

    private boolean handleBackKey(int k) {
        // 4 is the Android back key
        if (k != Input.Keys.BACK && k != Input.Keys.ESCAPE) {
            return false;
        }
        boolean handled = false;
        // While a guide is open, dialogs are ignored and no exit dialog opens.
        if (this.dialogs != null && this.guideView == null) {
            PopupDialog top = null;
            for (ObjectMap.Entry<Class, PopupDialog> entry : dialogs) {
                // Picks the highest-priority dialog; because of <=, the later entry in iteration
                // wins on equal priority.
                if (top == null || top.getPriority() <= entry.value.getPriority()) {
                    top = entry.value;
                }
            }
            if (top != null) {

                // A non-cancelable top dialog is closed through the bottom bar's Close tab, but
                // only when its close button is visible; otherwise the key stays unhandled. A
                // cancelable dialog is only marked handled here.
                if (!top.isCancelable()) {
                    if (!this.bottomBar.closeBtn.isVisible()) {
                        handled = false;
                    } else {
                        this.bottomBar.switchTab(BottomBarPresenter.BottomTab.Close);
                        handled = true;
                    }
                } else {
                    handled = true;
                }
            }
        }
        if (!handled) {

            if (this.guideView == null){

                // The exit dialog opens only when no dialog is open at all.
                if(dialogs == null || dialogs.isEmpty()) {
                    handled = true;
                    showDialog(ExitDialog.class);
                }
            }
        }

        // On desktop the key is always reported as handled, whatever happened above.
        if(Gdx.app.getType() == Application.ApplicationType.Desktop) {
            return true;
        }

        return handled;
    }

    private void playBgm(){
        this.app.soundManager.playMusic("common/music/bgm");
    }

    private void scheduleCheckInPopup() {
        this.scheduler.schedule(1f, ()->checkShowCheckIn(), "checkShowCheckInDialog", -1);
    }

    private void checkShowCheckIn() {
        // Waits while the model timestamp is 0 or a guide is open. The first check after that
        // shows the check-in panel if allowed, then cancels the task.
        if (gameModel.timestamp == 0 || guideView !=null) return ;
        if (gameModel.checkInManager.canCheckInToday()) {
            showDialog(DailyCheckInPanel.class,1);
        }
        this.scheduler.cancel("checkShowCheckInDialog");
    }

    void updateBuyPrice(){
        UiLabel label =((ToggleButton) findChild("m_bottomGroup").findChild("buy_btn")).findChild("priceText");
        label.setText(gameModel.offlineModule.getPrice());
    }

    void updateGoldLabel(){
        findChild("m_bottomGroup").findChild("m_goldNode").setText(gameModel.getGoldText());
    }

    private void updateDiamondLabel(){
        findChild("m_diamondBtn").setText(String.valueOf(gameModel.getDiamond()));
    }

    private void registerEventListeners() {
        // Each listener is registered with this scene as owner, and onExit passes that same owner
        // alone to postEvent.
        gameModel.postEvent(this, GameModel.GameEvent.OnCubeLevelChanged, ()-> this.updateBuyPrice());
        gameModel.postEvent(this, GameModel.GameEvent.OnGoldChanged, ()-> this.updateGoldLabel());
        gameModel.postEvent(this, GameModel.GameEvent.OnDiamondChanged, ()-> updateDiamondLabel());
        gameModel.postEvent(this, GameModel.GameEvent.OnMapLevelChanged, ()-> onMapLevelChanged());
    }

    private void onMapLevelChanged() {
        showPendingPopup();
    }

    @Override
    protected void onExit() {
        this.bottomBar.unregister();
        gameModel.postEvent(this);
        gameModel.gameData.gold.release();
        super.onExit();
    }

    public void showGuide(int id){
        // Only the first call builds the view and releases the spawn lock; later calls reuse the
        // view and just change the step.
        if(guideView==null){
            guideView = new GuideStepView();
            this.addChild(guideView);
            this.gameModel.releaseSpawnLock();
            // Closing the guide clears guideView and takes the spawn lock back, which pairs with
            // the release above, then fires OnGuideFinish.
            this.guideView.addDisposeListener((ui)->onGuideClosed(ui));
        }
        // The step is set 0.2 s later, after a newly built view has been added.
        scheduler.schedule(0.2f, ()->onGuideStep(id));
    }

    private void onGuideClosed(GObject obj){
        guideView=null;
        gameModel.acquireSpawnLock();
        this.notifyGuideFinished();
    }

    private void onGuideStep(int id){
        guideView.setStep(id);
    }

    private void notifyGuideFinished() {
        gameModel.fireEventNow(GameModel.GameEvent.OnGuideFinish);
    }

    @Override
    public void onMessage(String msg) {
        this.addChild(new TipDialog(msg));
    }

    public void showPendingPopup() {
        // Checks the hints in a fixed order and shows only the first one that is due, hiding open
        // dialogs first. If none is due, nothing happens.
        if (this.gameModel.guideController.shouldShowMergeHint()) {
            this.runQueuedOps();
            this.showGuide(2001);
        } else if (this.gameModel.guideController.shouldShowGoldHint()) {
            this.runQueuedOps();
            this.showGuide(3001);
        } else if (this.gameModel.guideController.shouldShowGoldBuffHint()) {
            this.runQueuedOps();
            this.showGuide(4001);
        } else if (this.gameModel.guideController.shouldShowAttackBuffHint()) {
            this.runQueuedOps();
            this.showGuide(5001);
        } else if (this.gameModel.guideController.shouldShowMergeBuffHint()) {
            this.runQueuedOps();
            this.showGuide(6001);
        } else if (this.gameModel.guideController.shouldShowSpeedBuffHint()) {
            this.runQueuedOps();
            this.showGuide(7001);
        }
    }

    @Override
    protected void dispose() {
        if(this.backListener!=null){
            app.removeKeyUpListener(this.backListener);
            this.backListener=null;
        }
        super.dispose();
    }

    @Override
    public void onShow() {
        super.onShow();
        // checkShowCheckIn cancels its task after running, so each return to this scene schedules
        // it again.
        scheduleCheckInPopup();
    }

    public void showRewardPopup(String type, String value) {
        GObject ui = this.uiRoot.loadChild("main/奖励提示");
        ui.stateController.setPage("c1", type);
        // The banner starts at 40% of the design height and at x equal to the design width: a
        // height of 1280 gives y 512. setX overrides the x of 0 set just before it.
        float startY = this.app.getDesignHeight() * 0.4F;
        ui.setPosition(0.0F, startY);
        ui.setX(app.getDesignWidth());
        ui.findChild("reward").setText("+" + value);
        ui.setAlpha(0.0F);
        ui.setScale(1.0F, 0.6F);
        // Timeline: fade in by 0.2 s, hold until 0.75 s, fade out by 1.05 s. The vertical scale
        // goes from 0.6 to 1 over 0.35 s, and from 0.5 s y shifts by -250 until 1.3 s. The banner
        // is removed at 1.5 s.
        ui.addAction(Actions.sequence(Actions.fadeTo(0.2F, 1.0F), Actions.delay(0.55F), Actions.fadeTo(0.3F, 0.0F)));
        float bounceDelay = 0.35F;
        ui.addAction(Actions.scaleTo(bounceDelay, 1.0F, 1.0F, Easing.BackOut));
        ui.addAction(Actions.moveBy(0.8F, 0.0F, -250.0F, Easing.QuadOut).delay(0.5F));
        ui.addAction(Actions.removeAfter(1.5F));
    }
}
