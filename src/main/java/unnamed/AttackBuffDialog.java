/*
 * Popup that shows the attack buff's remaining time and lets the player get the buff through a
 * rewarded video or an in-app purchase. Opening it calls exitGameRun and hiding it calls
 * enterGameRun, so the two always come in pairs. While open it listens for second ticks, buff
 * changes, purchase success and video rewards, all registered with this dialog as owner. When the
 * guide is at link id 5 the video button shows a free state, and tapping it adds the buff with 300
 * directly instead of playing a video.
 */
package unnamed;

import com.ui.PopupDialog;
import com.ui.GObject;
import com.ui.ToggleButton;
import com.ui.UIUtils;
import com.ui.UiLabel;
import com.zennerel.idle.color.jelly.GameModel;
import com.zennerel.idle.color.jelly.GameModel.GameEvent;
import com.zennerel.idle.color.jelly.JellyGame;
import com.zennerel.idle.color.jelly.RewardPoint;

/**
 * 攻击力加成弹窗
 * 显示攻击力加成信息，支持看视频或购买获得
 */
public class AttackBuffDialog extends PopupDialog {

    private final JellyGame game;
    private final GameModel gameModel;
    private final RewardPoint buffType;

    private GObject switchNode;
    private UiLabel timeText;

    /**
     * Remaining buff time as last read by refreshTime.
     */
    private int buffLevel;

    /**
     * Set once in onCreateContent; it decides whether the ad bridge is called on open and hide,
     * and what the video button does.
     */
    private boolean isVideoFree = false;

    public AttackBuffDialog() {
        loadUi("ad/BUFF_攻击弹窗");
        this.game = (JellyGame) app;
        this.gameModel = game.gameLogic;
        this.buffType = RewardPoint.AttackBuff;
    }

    @Override
    protected void onCreateContent() {

        gameModel.exitGameRun();
        
        setUpdateInterval(1000);

        this.switchNode = findChild("m_switchNode");
        this.timeText = (UiLabel) findChild("m_timeText");

        // Must run before the ad block below, which is skipped in the free case.
        if (gameModel.guideController.isLinkIdAt(5)) {
            isVideoFree = true;
        }

        refreshSwitch();
        refreshTime();
        bindEvents();

        if (!isVideoFree) {
            // Reports onVideoLoadFailed and then showAd for the same buff type; onHidden later
            // sends onAdClose for that type unless a video is still showing.
            gameModel.context.screenStack.onVideoLoadFailed(buffType);
            gameModel.context.sdkBridge.showAd(buffType);
        }

        ((UiLabel) findChild("m_bottomBtn", "title")).setVar("price",gameModel.configTables.shopConfig.getPriceText("attack")).flushVars();
        afterShowAnimation();
        // Registered under a fixed key, so a second open attack dialog replaces the first entry;
        // dispose removes the same key.
        DialogRegistry.dialogs.put("BuffDialog_attack", this);

        if (isVideoFree) {
            findChild("m_videoBtn").stateController.setSelectedPage("state", "free");
        }
    }

    private void afterShowAnimation() {
        // Purchase id 3 decides the "pay" page: bought hides the paid section, otherwise it is
        // shown. onPurchaseSuccess reruns this so the dialog updates while it is open.
        boolean hasBuy = gameModel.purchaseModule.isPurchased(3);
        stateController.setSelectedPage("pay", hasBuy ? "hide" : "show");
    }

    private void bindEvents() {
        // Each handler is registered with this dialog as owner; dispose calls postEvent with the
        // same owner and no event.
        gameModel.postEvent(this, GameEvent.OnSecondTick, this::refreshTime);
        gameModel.postEvent(this, GameEvent.OnBuffChanged, this::onBuffChanged);
        gameModel.postEvent(this, GameEvent.OnPurchaseSuccess, this::onPurchaseSuccess);
        // The video reward callback only logs when the type is the attack buff; it adds no buff
        // itself.
        gameModel.postVideoReward(this, (RewardPoint type) -> onBuffPurchased(type));

        ((ToggleButton) findChild("m_bottomBtn")).addClickListener(this::onBuyClicked);
    }

    private void onBuffChanged() {
        refreshSwitch();
        refreshTime();
    }

    private void onPurchaseSuccess() {
        afterShowAnimation();
    }

    private void onBuffPurchased(RewardPoint rewardPoint) {
        if (buffType == rewardPoint) {
            UIUtils.debugLog("奖励攻击buff", new Object[0]);
        }
    }

    private void onBuyClicked(ToggleButton btn) {
        // Reports the shop event, then requests the in-app product configured for "attack"; a
        // later OnPurchaseSuccess event updates the pay section.
        game.sdkBridge.onShopInApp(1, 2);
        game.appHost.requestPurchase(gameModel.configTables.shopConfig.getProductId("attack"), "inapp");
        
    }

    /**
     * The close and video buttons get their listeners only after the enter transition finishes,
     * unlike the bottom button, which is bound in onCreateContent.
     */
    @Override
    protected void onEnterComplete() {
        ((ToggleButton) findChild("m_closeBtn")).addClickListener(this::onCloseClicked);
        ((ToggleButton) findChild("m_videoBtn")).addClickListener(this::onVideoClicked);
    }

    private void onCloseClicked(ToggleButton btn) {
        hide();
    }

    private void onVideoClicked(ToggleButton btn) {

        if (isVideoFree) {
            gameModel.buffModule.addBuff(RewardPoint.AttackBuff, 300);
        } else {
            game.screenStack.showVideo(RewardPoint.AttackBuff);
        }
    }

    @Override
    protected void onHidden() {
        // 对话框关闭时恢复游戏运行
        gameModel.enterGameRun();
        
        // No close report in the free case, nor while a video is on screen.
        if (!isVideoFree && !gameModel.context.screenStack.isVideoShowing()) {
            gameModel.context.sdkBridge.onAdClose(buffType);
        }
        super.onHidden();
    }

    @Override
    public void dispose() {
        gameModel.postEvent(this);
        DialogRegistry.dialogs.remove("BuffDialog_attack");
        super.dispose();
    }

    private void refreshSwitch() {
        if (gameModel.buffModule.isBuffActive(buffType)) {
            // 按剩余时间分档显示，最多6档
            int t = gameModel.buffModule.getBuffRemaining(buffType) / 301 + 1;
            if (t > 6) {
                t = 6;
            }
            this.switchNode.stateController.setSelectedPage("switch", "on" + t);
        } else {
            // An inactive buff always shows "off1".
            this.switchNode.stateController.setSelectedPage("switch", "off1");
        }
    }

    private void refreshTime() {
        // Runs on every second tick and on each buff change, so the label keeps counting down
        // while the dialog is open.
        this.buffLevel = gameModel.buffModule.getBuffRemaining(buffType);
        String timeStr = UIUtils.formatTime(buffLevel);
        this.timeText.setText(timeStr);
    }

    @Override
    public boolean isCancelable() {
        // Cancelling hides the dialog as a side effect and then returns true.
        hide();
        return true;
    }
}
