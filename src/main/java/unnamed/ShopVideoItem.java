/*
 * Shop entry that offers a video-ad reward of gold or diamonds and shows its cooldown and on/off
 * state. setup must run first: it reads the video config by percent, builds the gold amount for
 * gold entries, binds the button, subscribes to game events and draws the initial state. The
 * model's per-second tick refreshes the timer. A video-reward callback credits the reward only to
 * the entry whose shop type matches.
 */
package unnamed;

import com.ui.GObject;
import com.ui.ToggleButton;
import com.ui.UIUtils;
import com.ui.UiLabel;
import com.renviro.ShopConfig;

public class ShopVideoItem extends GObject {
    private com.zennerel.idle.color.jelly.RewardPoint shopType;
    private com.ui.BezierPoint goldReward;

    private com.zennerel.idle.color.jelly.JellyGame game;
    private com.zennerel.idle.color.jelly.GameModel gameModel;
    private UiLabel timeText;
    private ShopConfig.ShopVideoConfig config;

    private ShopWindow.ShopFlags clickListener;

    public void setup(int percent, com.zennerel.idle.color.jelly.RewardPoint category) {
        this.shopType = category;
        this.game = (com.zennerel.idle.color.jelly.JellyGame) app;
        this.gameModel = game.gameLogic;
        // percent picks both the video config entry and the "state" page, so it has to be a valid
        // index into shopConfig.video.
        this.config = ((com.zennerel.idle.color.jelly.ConfigTables) game.loader).shopConfig.video.get(percent);

        this.timeText = (UiLabel) findChild("m_btn").findChild("m_timeText");
        this.stateController.setPage("state", percent);

        // goldReward exists only for ShopGold, which is the only case where updateRewardText and
        // onShopChanged read it.
        if (this.shopType == com.zennerel.idle.color.jelly.RewardPoint.ShopGold) {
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
        // Types other than the three shop cases leave the label unchanged.
        switch (shopType) {
            case ShopGold:
                text.setText(goldReward.format());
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
        // The gold amount is the check-in level times 260, e.g. level 5 gives 1300.
        long rate = gameModel.checkInModule.getLevel();
        long baseReward = rate * 260;
        return new com.ui.BezierPoint(baseReward);
    }

    private void registerListeners() {
        gameModel.postEvent(this, com.zennerel.idle.color.jelly.GameModel.GameEvent.OnShopVideoChanged, () -> onVideoChanged());
        gameModel.postEvent(this, com.zennerel.idle.color.jelly.GameModel.GameEvent.OnSecondTick, () -> updateTimeText());

        // Every entry subscribes to the same reward callback, so onShopChanged filters by type.
        gameModel.postVideoReward(this, type -> onShopChanged(type));
    }

    private void onVideoChanged() {
        updateSwitchState();
        updateTimeText();
    }

    private void onShopChanged(com.zennerel.idle.color.jelly.RewardPoint type) {
        // The reward is granted only to this entry's type, and the state is then refreshed because
        // the cooldown has restarted.
        if (shopType == type) {
            switch (shopType) {
                case ShopGold:
                    UIUtils.debugLog("奖励金币");

                    gameModel.addGold(goldReward);
                    break;

                case ShopDiamond1:
                    UIUtils.debugLog("奖励钻石1");

                    gameModel.addDiamond(config.rewardCount);
                    break;

                case ShopDiamond2:
                    UIUtils.debugLog("奖励钻石2");

                    gameModel.addDiamond(config.rewardCount);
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
        // Requires setClickListener to have been called beforehand, or this dereferences null.
        clickListener.enabled = true;

        game.screenStack.showVideo(shopType);
    }

    @Override
    protected void onUpdate() {
    }

    private void updateSwitchState() {
        if (gameModel.buffModule.isShopVideoReady(shopType)) {
            this.stateController.setPage("switch", "on");
        } else {
            this.stateController.setPage("switch", "off");
        }
    }

    private void updateTimeText() {
        int remaining = gameModel.buffModule.getShopVideoCooldownLeft(shopType);
        // At zero the label keeps its last text and only the switch state is refreshed.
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
