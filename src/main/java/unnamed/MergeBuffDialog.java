/*
 * Popup offering the merge buff, either free while guide link 6 is active or through a rewarded
 * video, with a purchase button. Opening it pauses the game run, registers for video-reward and
 * purchase events, and records the dialog under BuffDialog_merge. A matching reward closes the
 * dialog. Hiding resumes the game and reports the ad closed when no video is showing. Disposing
 * unregisters and removes the registry entry.
 */
package unnamed;

import com.ui.UIUtils;
import com.ui.PopupDialog;
import com.ui.ToggleButton;
import com.ui.UiLabel;
import com.zennerel.idle.color.jelly.GameModel;
import com.zennerel.idle.color.jelly.JellyGame;
import com.zennerel.idle.color.jelly.RewardPoint;

public class MergeBuffDialog extends PopupDialog {
    private final JellyGame game;
    private final GameModel gameModel;
    private boolean isFreeBuff;
    private final RewardPoint buffType;

    public MergeBuffDialog() {
        loadUi("ad/BUFF_合成弹窗");
        game = (JellyGame) app;
        gameModel = game.gameLogic;
        buffType = RewardPoint.MergeBuff;
    }

    @Override
    protected void onCreateContent() {
        gameModel.exitGameRun();
        setSortingOrder(1000);
        // isFreeBuff is set here before registerEvents and the ad calls below, so the order
        // matters.
        if (gameModel.guideController.isLinkIdAt(6)) {
            isFreeBuff = true;
        }
        registerEvents();
        // Only the paid path notifies the screen stack and SDK bridge up front.
        if (!isFreeBuff) {
            gameModel.context.screenStack.onVideoLoadFailed(buffType);
            gameModel.context.sdkBridge.showAd(buffType);
        }
        UiLabel bottomBtn = (UiLabel) findChild("m_bottomBtn", "title");
        bottomBtn.setVar("price", gameModel.configTables.shopConfig.getPriceText("merge")).flushVars();
        afterShowAnimation();
        DialogRegistry.dialogs.put("BuffDialog_merge", this);
        if (isFreeBuff) {
            findChild("m_videoBtn").stateController.setPage("state", "free");
        }
    }

    private void afterShowAnimation() {
        // The pay page is hidden once product 2 reports purchased, and shown otherwise.
        String page = gameModel.purchaseModule.isPurchased(2) ? "hide" : "show";
        stateController.setPage("pay", page);
    }


    private void registerEvents() {
        // Both callbacks are keyed to this dialog; onDispose calls postEvent(this) with no event.
        gameModel.postVideoReward(this, this::onBuffGranted);
        gameModel.postEvent(this, GameModel.GameEvent.OnPurchaseSuccess, this::onPurchaseDone);
    }

    private void onBuffGranted(RewardPoint pattern) {
        // Rewards for other reward points are ignored, so only the merge buff closes the dialog.
        if (buffType == pattern) {
            UIUtils.debugLog("奖励合成buff", new Object[0]);
            hide();
        }
    }


    private void onPurchaseDone() {
        afterShowAnimation();
    }

    @Override
    protected void onHidden() {
        gameModel.enterGameRun();
        // The free path never started an ad, so no close is reported for it.
        if (!isFreeBuff) {
            if (!gameModel.context.screenStack.isVideoShowing()) {
                gameModel.context.sdkBridge.onAdClose(buffType);
            }
        }
        super.onHidden();
    }

    @Override
    public void onDispose() {
        gameModel.postEvent(this);
        DialogRegistry.dialogs.remove("BuffDialog_merge");
        super.onDispose();

    }


    @Override
    protected void onEnterComplete() {
        ToggleButton.ClickListener l = this::onCloseClicked;
        ((ToggleButton) findChild("m_closeBtn")).addClickListener(l);
        l = this::onVideoClicked;
        ((ToggleButton) findChild("m_videoBtn")).addClickListener(l);
        l = this::onBottomClicked;
        ((ToggleButton) findChild("m_bottomBtn")).addClickListener(l);

    }


    private void onCloseClicked(ToggleButton s) {
        hide();
    }

    private void onVideoClicked(ToggleButton s) {
        // Free mode grants the buff directly with no video; otherwise a video is requested and the
        // reward callback closes the dialog.
        if (this.isFreeBuff) {
            this.gameModel.buffModule.addBuff(RewardPoint.MergeBuff, 300);
            this.hide();
        } else {
            this.game.screenStack.showVideo(RewardPoint.MergeBuff);
        }
    }

    private void onBottomClicked(ToggleButton s) {
        game.sdkBridge.onShopInApp(4, 2);
        game.appHost.requestPurchase(gameModel.configTables.shopConfig.getProductId("merge"), "inapp");
    }

    @Override
    public boolean isCancelable() {
        hide();
        return true;
    }


}
