package unnamed;

import com.ui.GObject;
import com.ui.ToggleButton;
import com.ui.UIUtils;
import com.ui.UiLabel;
import com.renviro.ShopConfig;

public class ShopVideoItem extends GObject {
    private com.zennerel.idle.color.jelly.RewardPoint shopType;
    private com.ui.BezierPoint goldReward;

    private com.zennerel.idle.color.jelly.JellyGame shopState;
    private com.zennerel.idle.color.jelly.GameModel shopController;
    private UiLabel timeText;
    private ShopConfig.ShopVideoConfig config;

    private ShopWindow.ShopFlags clickListener;

    /**
     * percent selects the video config and is stored as the "state" property. goldReward must
     * exist before updateRewardText reads it for ShopGold.
     */
    public void setup(int percent, com.zennerel.idle.color.jelly.RewardPoint category) {
        this.shopType = category;
        this.shopState = (com.zennerel.idle.color.jelly.JellyGame) app;
        this.shopController = shopState.gameLogic;
        this.config = ((com.zennerel.idle.color.jelly.ConfigTables) shopState.loader).shopConfig.video.get(percent);

        this.timeText = (UiLabel) findChild("m_btn").findChild("m_timeText");
        this.stateController.setPage("state", percent);

        if (this.shopType == com.zennerel.idle.color.jelly.RewardPoint.ShopGold) {
            // Only the gold category gets a reward object. For other categories goldReward stays
            // null and is only read in ShopGold cases.
            goldReward = createGoldReward();
        }

        bindVideoButton();
        registerListeners();

        updateRewardText();
        updateTimeText();
        updateSwitchState();
    }

    private void updateRewardText() {
        UiLabel text = (UiLabel) findChild("text");
        switch (shopType) {
            case ShopGold:
                text.setText(goldReward.getText());
                break;

            case ShopDiamond1:
                text.setText(String.valueOf(config.rewardCount));
                break;

            case ShopDiamond2:
                text.setText(String.valueOf(config.rewardCount));
                break;
        }
    }

    private com.ui.BezierPoint createGoldReward() {
        long rate = shopController.checkInModule.getDailyRate();
        // Example: a daily rate of 5 gives a base reward of 1300.
        long baseReward = rate * 260;
        return new com.ui.BezierPoint(baseReward);
    }

    private void registerListeners() {
        // Refreshes the switch and timer on video changes, and the timer every second.
        shopController.postEvent(this, com.zennerel.idle.color.jelly.GameModel.GameEvent.OnShopVideoChanged, () -> onVideoChanged());
        shopController.postEvent(this, com.zennerel.idle.color.jelly.GameModel.GameEvent.OnSecondTick, () -> updateTimeText());

        // The reward callback fires for every category; onShopChanged filters it.
        shopController.postVideoReward(this, type -> onShopChanged(type));
    }

    private void onVideoChanged() {
        updateSwitchState();
        updateTimeText();
    }

    private void onShopChanged(com.zennerel.idle.color.jelly.RewardPoint type) {
        // Rewards for other categories are ignored, so each item pays out only its own.
        if (shopType == type) {
            switch (shopType) {
                case ShopGold:
                    UIUtils.debugLog("奖励金币");

                    shopController.addGold(goldReward);
                    break;

                case ShopDiamond1:
                    UIUtils.debugLog("奖励钻石1");

                    shopController.addDiamond(config.rewardCount);
                    break;

                case ShopDiamond2:
                    UIUtils.debugLog("奖励钻石2");

                    shopController.addDiamond(config.rewardCount);
                    break;
            }

            updateSwitchState();
            updateTimeText();
        }
    }

    private void bindVideoButton() {
        ToggleButton videoButton = (ToggleButton) findChild("m_videoBtn");
        videoButton.addClickListener((ToggleButton.ClickListener) button -> onVideoClicked(button));
    }

    private void onVideoClicked(ToggleButton button) {
        // setClickListener must have been called before any click.
        clickListener.enabled = true;

        shopState.screenStack.showVideo(shopType);
    }

    @Override
    protected void onUpdate() {
    }

    private void updateSwitchState() {
        if (shopController.buffModule.isShopVideoReady(shopType)) {
            this.stateController.setPage("switch", "on");
        } else {
            this.stateController.setPage("switch", "off");
        }
    }

    private void updateTimeText() {
        int remaining = shopController.buffModule.getShopVideoCooldownLeft(shopType);
        // At zero or below, the timer text is left as is and only the switch is refreshed.
        if (remaining > 0) {
            String text = UIUtils.formatTime(remaining);
            timeText.setText(text);
        } else {
            updateSwitchState();
        }
    }

    public void setClickListener(ShopWindow.ShopFlags clickListener) {
        this.clickListener = clickListener;
    }
}
