/*
 * Shows how much gold-buff time is left, along with a level indicator. Both are refreshed on
 * second-tick and buff-change events registered with the game model. The buttons are only wired in
 * onEnterComplete, which runs after content creation. The video button either adds buff time or
 * asks the screen stack for a video, and the bottom button requests an in-app purchase of the gold
 * product. The dialog is registered in DialogRegistry under "BuffDialog_gold" during creation and
 * removed in dispose.
 */
package unnamed;

import com.ui.PopupDialog;
import com.ui.GObject;
import com.ui.ToggleButton;
import com.ui.UIUtils;
import com.ui.UiLabel;
import com.zennerel.idle.color.jelly.GameModel;
import com.zennerel.idle.color.jelly.JellyGame;
import com.zennerel.idle.color.jelly.RewardPoint;

/**
 * Dialog for the gold buff. It pauses the game run while shown and resumes it when hidden. In free
 * mode it skips the game stack, tracking and purchase.
 */
public class GoldBuffDialog extends PopupDialog {
    private GObject switchNode;
    private UiLabel timeLabel;
    /**
     * Despite its name, this holds the remaining buff time read by the last updateTimeText call.
     */
    private int goldAmount;
    /**
     * Decided once in onCreateContent and never reset, so later button clicks and onHidden all
     * follow the same mode.
     */
    private boolean freeMode = false;
    private final JellyGame game;

    private final GameModel gameModel;
    private final RewardPoint buffType;

    public GoldBuffDialog() {
        loadUi("ad/BUFF_金币弹窗");
        game = (JellyGame) app;

        gameModel = game.gameLogic;

        buffType = RewardPoint.GoldBuff;
    }


    @Override
    protected void onCreateContent() {
        // Pairs with enterGameRun in onHidden.
        gameModel.exitGameRun();
        switchNode = findChild("m_switchNode");
        timeLabel = (UiLabel) findChild("m_timeText");

        // freeMode must be decided here, before the branches below and the click handlers read it.
        if (gameModel.guideController.isLinkIdAt(4)) {
            freeMode = true;
        }

        // Both UI elements are filled once now, so the dialog is correct before the first tick or
        // buff event arrives.
        setUpdateInterval(1000);
        updateSwitch();
        updateTimeText();


        registerListeners();

        // The game stack push and open tracking happen only outside free mode. onHidden repeats
        // the same check before tracking the close.
        if (!freeMode) {
            gameModel.context.screenStack.onVideoLoadFailed(buffType);
            gameModel.context.sdkBridge.showAd(buffType);
        }
        ((UiLabel) findChild("m_bottomBtn", "title")).setVar("price", gameModel.configTables.shopConfig.getPriceText("gold")).flushVars();

        afterShowAnimation();

        DialogRegistry.dialogs.put("BuffDialog_gold", this);

        if (freeMode) {

            findChild("m_videoBtn").stateController.setSelectedPage("state", "free");
        }
    }

    private void afterShowAnimation() {

        // The pay panel stays visible until purchase 4 is recorded. onPurchaseSuccess runs this
        // again, so it hides right after buying.
        stateController.setSelectedPage("pay", gameModel.purchaseModule.isPurchased(4) ? "hide" : "show");
    }

    private void registerListeners() {
        var p = this;
        // Listeners are posted with this dialog as owner, and dispose calls the one-argument
        // postEvent with the same owner.
        gameModel.postEvent(this, GameModel.GameEvent.OnSecondTick, () -> p.updateTimeText());
        gameModel.postEvent(this, GameModel.GameEvent.OnBuffChanged, () -> p.onBuffChanged());
        gameModel.postEvent(this, GameModel.GameEvent.OnPurchaseSuccess, () -> p.onPurchaseSuccess());
        gameModel.postVideoReward(this, reward -> p.onBuffGranted(reward));
    }

    private void onBuffChanged() {
        updateSwitch();
        updateTimeText();
    }

    private void onPurchaseSuccess() {
        afterShowAnimation();
    }

    private void onBuffGranted(RewardPoint reward) {
        // Rewards for other buff types are ignored, and a matching reward only logs.
        if (buffType == reward) {
            UIUtils.debugLog("奖励金币buff");
        }
    }

    @Override
    protected void onEnterComplete() {
        var p = this;

        ((ToggleButton) findChild("m_closeBtn"))
                .addClickListener(s -> p.onCloseClicked(s));


        ((ToggleButton) findChild("m_videoBtn"))
                .addClickListener(s -> p.onVideoClicked(s));

        ((ToggleButton) findChild("m_bottomBtn"))
                .addClickListener(s -> p.onBottomClicked(s));
    }


    private void onCloseClicked(ToggleButton s) {
        hide();
    }


    private void onVideoClicked(ToggleButton s) {
        if (freeMode) {
            // Free mode extends the buff directly by 300 s instead of going through the game
            // stack.
            gameModel.buffModule.addBuff(RewardPoint.GoldBuff, 300);
        } else {
            game.screenStack.showVideo(RewardPoint.GoldBuff);
        }
    }

    private void onBottomClicked(ToggleButton s) {
        if (!freeMode) {
            // Outside free mode, this tracking call is made before the purchase request.
            game.sdkBridge.onShopInApp(2, 2);

            game.appHost.requestPurchase(gameModel.configTables.shopConfig.getProductId("gold"), "inapp");
        }
    }


    @Override
    protected void onHidden() {
        gameModel.enterGameRun();

        // Close tracking is skipped while a video is still showing.
        if (!freeMode && !gameModel.context.screenStack.isVideoShowing()) {
            gameModel.context.sdkBridge.onAdClose(buffType);
        }
        super.onHidden();
    }

    @Override
    public void dispose() {
        gameModel.postEvent(this);
        // 移除相关参照
        DialogRegistry.dialogs.remove("BuffDialog_gold");
        super.dispose();
    }

    private void updateSwitch() {
        // Example: 0 to 300 s gives on1, 301 gives on2, 600 gives on2, 1505 gives on6, and 2000
        // computes 7 and is capped to on6.
        if (gameModel.buffModule.hasBuff(buffType)) {
            // one level per 301 seconds remaining, capped at 6
            var level = gameModel.buffModule.getBuffRemaining(buffType) / 301 + 1;
            if (level > 6) {
                level = 6;
            }
            switchNode.stateController.setSelectedPage("switch", "on" + level);
        } else {
            switchNode.stateController.setSelectedPage("switch", "off1");
        }
    }

    private void updateTimeText() {
        // Reads the remaining time fresh on each call rather than counting down locally.
        goldAmount = gameModel.buffModule.getBuffRemaining(buffType);
        var s = UIUtils.formatTime(goldAmount);
        timeLabel.setText(s);
    }

    @Override
    public boolean isCancelable() {
        // Back or cancel input closes the dialog itself through hide, then reports true.
        hide();
        return true;
    }
}
