/*
 * Popup that grants a speed buff either through a rewarded video or through an in-app purchase.
 * Showing it pauses the game run and hiding it resumes it. While alive it is registered in
 * DialogRegistry under "BuffDialog_speed". When the guide controller reports link id 7, the video
 * is free: no ad is requested and the video button grants the buff directly.
 */
package unnamed;

import com.ui.PopupDialog;
import com.ui.ToggleButton;
import com.ui.UIUtils;
import com.ui.UiLabel;
import com.zennerel.idle.color.jelly.GameModel;
import com.zennerel.idle.color.jelly.JellyGame;
import com.zennerel.idle.color.jelly.RewardPoint;

public class BuffSpeedDialog extends PopupDialog {
    private final JellyGame game;
    private final GameModel gameModel;
    private final RewardPoint buffType;
    private boolean rewardGranted = false;

    public BuffSpeedDialog() {
        loadUi("ad/BUFF_速度弹窗");
        game = (JellyGame) app;
        gameModel = game.gameLogic;
        buffType = RewardPoint.SpeedBuff;
    }

    @Override
    protected void onCreateContent() {
        gameModel.exitGameRun();
        setUpdateInterval(1000);
        // rewardGranted is decided here, before the ad request below that it suppresses, and is
        // not set anywhere else.
        if (gameModel.guideController.isLinkIdAt(7)) {
            rewardGranted = true;
        }
        bindPurchaseCallbacks();
        if (!rewardGranted) {
            gameModel.context.screenStack.onVideoLoadFailed(buffType);
            gameModel.context.sdkBridge.showAd(buffType);
        }
        ((UiLabel) findChild("m_bottomBtn", "title")).setVar("price", gameModel.configTables.shopConfig.getPriceText("speed")).flushVars();
        afterShowAnimation();
        DialogRegistry.dialogs.put("BuffDialog_speed", this);
        if (rewardGranted) {
            findChild("m_videoBtn").stateController.setPage("state", "free");
        }
    }

    // 已购买时隐藏付费入口
    private void afterShowAnimation() {
        // Hides the pay section once purchase 1 is owned. It runs again after each purchase
        // success, so the section updates while the dialog is open.
        stateController.setPage("pay", gameModel.purchaseModule.isPurchased(1) ? "hide" : "show");
    }

    /**
     * 订阅奖励完成和购买成功事件。
     */
    private void bindPurchaseCallbacks() {
        gameModel.postVideoReward(this, this::onBuffRewarded);
        gameModel.postEvent(this, GameModel.GameEvent.OnPurchaseSuccess, this::onPurchaseSuccess);
    }

    /**
     * 奖励完成只关心，这次buff是否为当前弹窗
     *
     * @param reward 奖励点
     */
    private void onBuffRewarded(RewardPoint reward) {
        if (buffType == reward) {
            UIUtils.debugLog("奖励速度buff");
            hide();
        }
    }

    private void onPurchaseSuccess() {
        afterShowAnimation();
    }

    @Override
    protected void onHidden() {
        gameModel.enterGameRun();
        // The ad-close report is skipped in the free case, where no ad was requested, and while a
        // video is still showing.
        if (!rewardGranted && !gameModel.context.screenStack.isVideoShowing()) {
            gameModel.context.sdkBridge.onAdClose(buffType);
        }
        super.onHidden();
    }

    @Override
    public void dispose() {
        gameModel.postEvent(this);
        DialogRegistry.dialogs.remove("BuffDialog_speed");
        super.dispose();
    }

    @Override
    protected void onEnterComplete() {
        ((ToggleButton) findChild("m_closeBtn")).addClickListener(this::onCloseClicked);
        ((ToggleButton) findChild("m_videoBtn")).addClickListener(this::onVideoClicked);
        ((ToggleButton) findChild("m_bottomBtn")).addClickListener(this::onBottomClicked);
    }

    private void onCloseClicked(ToggleButton button) {
        hide();
    }

    /**
     * In the free case the buff is added here with 300. Otherwise the reward arrives later through
     * onBuffRewarded, which hides the dialog.
     */
    private void onVideoClicked(ToggleButton button) {
        if (rewardGranted) {
            gameModel.buffModule.addBuff(RewardPoint.SpeedBuff, 300);
            hide();
        } else {
            game.screenStack.showVideo(RewardPoint.SpeedBuff);
        }
    }

    private void onBottomClicked(ToggleButton button) {
        // The product ID comes from the shop config key "speed", the same key used for the price
        // label.
        game.sdkBridge.onShopInApp(3, 2);
        game.appHost.requestPurchase(gameModel.configTables.shopConfig.getProductId("speed"), "inapp");
    }

    @Override
    public boolean isCancelable() {
        hide();
        return true;
    }
}
