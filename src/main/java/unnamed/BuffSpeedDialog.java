package unnamed;

import com.ui.PopupDialog;
import com.ui.ToggleButton;
import com.ui.UIUtils;
import com.ui.UiLabel;
import com.zennerel.idle.color.jelly.GameModel;
import com.zennerel.idle.color.jelly.JellyGame;
import com.zennerel.idle.color.jelly.RewardPoint;

public class BuffSpeedDialog extends PopupDialog {
    private final JellyGame gameModel;
    private final GameModel shop;
    private final RewardPoint buffType;
    private boolean rewardGranted = false;

    public BuffSpeedDialog() {
        loadUi("ad/BUFF_速度弹窗");
        gameModel = (JellyGame) app;
        shop = gameModel.gameLogic;
        buffType = RewardPoint.SpeedBuff;
    }

    @Override
    protected void onCreateContent() {
        // Game run is paused while the dialog is open; onHidden resumes it.
        shop.exitGameRun();
        setDuration(1000);
        // Once unlock 7 is set, the dialog is free: the video button grants the buff without a
        // video.
        if (shop.guideController.isLinkIdAt(7)) {
            rewardGranted = true;
        }
        bindPurchaseCallbacks();
        if (!rewardGranted) {
            // Queued and applied only in the paid path. onHidden cancels it if the dialog closes
            // with the queue still non-empty.
            shop.context.screenStack.onVideoLoadFailed(buffType);
            shop.context.sdkBridge.showAd(buffType);
        }
        ((UiLabel) findChild("m_bottomBtn", "title")).setVar("price", shop.configTables.shopConfig.getPriceText("speed")).flushVars();
        afterShowAnimation();
        DialogRegistry.dialogs.put("BuffDialog_speed", this);
        if (rewardGranted) {
            findChild("m_videoBtn").stateController.setPage("state", "free");
        }
    }

    // 已购买时隐藏付费入口
    private void afterShowAnimation() {
        // The pay entry is hidden once product 1 is bought; it is rechecked after each purchase
        // success.
        stateController.setPage("pay", shop.purchaseModule.isPurchased(1) ? "hide" : "show");
    }

    /**
     * 订阅奖励完成和购买成功事件。
     */
    private void bindPurchaseCallbacks() {
        shop.postVideoReward(this, this::onBuffRewarded);
        shop.postEvent(this, GameModel.GameEvent.OnPurchaseSuccess, this::onPurchaseSuccess);
    }

    /**
     * 奖励完成只关心，这次buff是否为当前弹窗
     *
     * @param reward 奖励点
     */
    private void onBuffRewarded(RewardPoint reward) {
        // The reward event is shared, so rewards for other points are ignored.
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
        shop.enterGameRun();
        // Not called in the free path, which never queued anything.
        if (!rewardGranted && !shop.context.screenStack.isVideoShowing()) {
            shop.context.sdkBridge.onAdClose(buffType);
        }
        super.onHidden();
    }

    @Override
    public void dispose() {
        shop.postEvent(this);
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

    private void onVideoClicked(ToggleButton button) {
        if (rewardGranted) {
            // Free path: activates the buff directly and closes the dialog.
            shop.buffModule.addBuff(RewardPoint.SpeedBuff, 300);
            hide();
        } else {
            // Paid path: the dialog stays open until onBuffRewarded sees SpeedBuff.
            gameModel.screenStack.showVideo(RewardPoint.SpeedBuff);
        }
    }

    private void onBottomClicked(ToggleButton button) {
        gameModel.sdkBridge.onShopInApp(3, 2);
        gameModel.appHost.requestPurchase(shop.configTables.shopConfig.getProductId("speed"), "inapp");
    }

    @Override
    public boolean isCancelable() {
        // Any cancel request also hides the dialog.
        hide();
        return true;
    }
}
