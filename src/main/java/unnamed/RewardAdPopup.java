/*
 * Shows a balloon reward offer. `setArguments` supplies the reward info, and `onCreateContent`
 * pauses the game run and picks the gold, diamond or card page with a free or ad state.
 * `onEnterComplete` wires the video, collect and cancel buttons. The reward is granted through
 * `afterShowAnimation`, either directly for free gold or when the video callback reports the
 * balloon point. Hiding resumes the game run and, for ad rewards, reports the ad close unless a
 * video is still showing.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.ui.PopupDialog;
import com.ui.GObject;
import com.ui.ToggleButton;
import com.zennerel.idle.color.jelly.GameModel;
import com.zennerel.idle.color.jelly.JellyGame;
import com.zennerel.idle.color.jelly.RewardPoint;

/**
 * 气球奖励弹窗
 */
public class RewardAdPopup extends PopupDialog {

    /**
     * Set only by `setArguments`, which must run before content is created; the methods that use
     * it dereference it without a null check.
     */
    private BalloonController.RewardInfo rewardInfo;
    /**
     * Fixed reward point passed to the ad calls and matched in `onBalloonResult`.
     */
    private RewardPoint balloonType = RewardPoint.Balloon;
    private final GameModel gameLogic;

    public RewardAdPopup() {
        loadUi("ad/气球弹窗");
        gameLogic = ((JellyGame) app).gameLogic;

        setSize(app.getWidth(), app.getHeight());
    }

    @Override
    protected void onCreateContent() {
        // Paired with `enterGameRun` in `onHidden`, so the game run stays paused while the popup
        // is up.
        gameLogic.exitGameRun();

        if (rewardInfo.type == BalloonController.RewardType.FreeGold) {
            stateController.setPage("rewardType", "gold");
            stateController.setPage("state", "free");

            GObject lblGold = findChild("m_gold");
            lblGold.setText("+" + rewardInfo.cost.format());
        }
        else
        {
            // Every type other than `FreeGold` takes this branch, which notifies the screen stack
            // and requests an ad before its page is chosen.
            gameLogic.context.screenStack.onVideoLoadFailed(balloonType);
            gameLogic.context.sdkBridge.showAd(balloonType);

            if (rewardInfo.type == BalloonController.RewardType.AdGold) {
                stateController.setPage("rewardType", "gold");

                GObject lblGold = findChild("m_gold");
                lblGold.setText("+" + rewardInfo.cost.format());
            } else if (rewardInfo.type == BalloonController.RewardType.AdDiamond) {
                stateController.setPage("rewardType", "diamond");

                GObject lblDiamond = findChild("m_diamond");
                lblDiamond.setText("+" + rewardInfo.amount);
            } else if (rewardInfo.type == BalloonController.RewardType.AdCard) {
                stateController.setPage("rewardType", "card");

                CardGroup card = (CardGroup) findChild("m_card");
                card.setCardId(rewardInfo.cardIndex);
                card.setCount(rewardInfo.adCount);
            }

            // A type not matched above keeps whatever `rewardType` page was already active.
            stateController.setPage("state", "ad");
        }

        // The callback grants the reward and closes the popup only for the balloon point.
        gameLogic.postVideoReward(this, (o) -> {
            onBalloonResult(o);
        });

        ((JellyGame) app).sdkBridge.showUfoMain(rewardInfo.type);
    }

    private void onBalloonResult(RewardPoint balloonType) {
        if (balloonType == RewardPoint.Balloon) {
            afterShowAnimation();
            hide();
        }
    }

    @Override
    public void onClose() {
        gameLogic.postEvent(this);
    }

    @Override
    public void setArguments(Object args[]) {
        // Null or empty arguments leave `rewardInfo` unchanged.
        if (args == null)
            return;
        if (args.length >= 1) {
            rewardInfo = (BalloonController.RewardInfo) args[0];
        }
    }

    /**
     * Grants the reward first, then plays a matching effect: the card flies to the bottom card
     * node, while diamonds and gold spawn at screen centre.
     */
    void afterShowAnimation() {
        // 发放奖励
        gameLogic.balloonModule.grantReward(rewardInfo);

        if(rewardInfo.type == BalloonController.RewardType.AdCard) {
            GObject card = findChild("m_card");

            // 把卡片移到 scene 下的 goldLayer 层
            GObject goldLayer = app.findChild("scene", "goldLayer");
            // Reparenting moves the card out of the popup, which callers hide right after, so its
            // flight can continue.
            card.setParent(goldLayer);

            // UI缓动
            card.addAction(Actions.sequence(
                    Actions.moveBy(0.1f, 0, 0.2f),
                    Actions.moveBy(0.4f, 0, 0.8f, Easing.BackOut),
                    Actions.moveBy(0.2f, 0, 0.1f)
            ));

            GObject cardNode = app.findChild("scene", "m_bottomGroup", "cardNode");

            // 获取卡片节点的本地位置并添加移动动作
            Vector2 pos = goldLayer.localPositionOf(cardNode, 0.5f, 0.5f);
            // `pos` is the centre of `cardNode` in `goldLayer` coordinates, the card's new parent
            // space; the delays stagger the move, the shrink to scale 0 and the removal at 0.8.
            card.addAction(Actions.moveTo(0.5f, pos.x, pos.y).delay(0.2f));
            card.addAction(Actions.scaleTo(0.2f, 0).delay(0.55f));
            card.addAction(Actions.removeAfter(0.8f));
        }
        else if (rewardInfo.type == BalloonController.RewardType.AdDiamond)
        {
            MainGameScene world = (MainGameScene) app.findChild("world");
            world.spawnDiamonds(rewardInfo.amount, app.getWidth() * 0.5f, app.getHeight() * 0.5f);
        }
        else if (rewardInfo.type == BalloonController.RewardType.FreeGold)
        {
            MainGameScene world = (MainGameScene) app.findChild("world");
            world.spawnGoldCoins(rewardInfo.cost, app.getWidth() * 0.5f, app.getHeight() * 0.5f, 0.5f, 1f);
        }
        else if (rewardInfo.type == BalloonController.RewardType.AdGold)
        {
            MainGameScene world = (MainGameScene) app.findChild("world");
            world.spawnGoldCoins(rewardInfo.cost, app.getWidth() * 0.5f, app.getHeight() * 0.5f, 0.5f, 1f);
        }
    }

    @Override
    protected void onEnterComplete() {

        ToggleButton videoBtn = (ToggleButton) findChild("m_videoBtn");
        // Listeners are attached only once the enter transition completes.
        videoBtn.addClickListener((ToggleButton.ClickListener) (btn) -> {
            onVideoClicked(btn);
        });

        ToggleButton collectBtn = (ToggleButton) findChild("m_collectBtn");
        collectBtn.addClickListener((btn) -> {
            onCollectClicked(btn);
        });

        ToggleButton cancelBtn = (ToggleButton) findChild("m_cancelBtn");
        cancelBtn.addClickListener((btn) -> {
            onCancelClicked(btn);
        });
    }

    /**
     * Only starts the video; the reward arrives through the `postVideoReward` callback.
     * `onUfoMain` gets 2 here, 1 for collect and 3 for cancel.
     */
    private void onVideoClicked(ToggleButton btn) {
        ((JellyGame)app).screenStack.showVideo(balloonType);

        ((JellyGame) app).sdkBridge.onUfoMain(2, rewardInfo.type);
    }

    private void onCollectClicked(ToggleButton btn) {
        // For ad types, collect only reports the click and leaves the popup open.
        if(rewardInfo.type == BalloonController.RewardType.FreeGold) {
            // 发放免费奖励
            afterShowAnimation();
            hide();
        }

        ((JellyGame) app).sdkBridge.onUfoMain(1, rewardInfo.type);
    }

    private void onCancelClicked(ToggleButton btn) {
        // Cancel grants a free gold reward, then hides for every type.
        if(rewardInfo.type == BalloonController.RewardType.FreeGold) {
            // 发放免费奖励
            afterShowAnimation();
        }

        // 埋点
        ((JellyGame) app).sdkBridge.onUfoMain(3, rewardInfo.type);

        hide();
    }

    @Override
    public boolean isCancelable() {
        // Returning true also hides the popup as part of the query.
        hide();
        return true;
    }

    @Override
    protected void onHidden() {
        gameLogic.enterGameRun();

        // hide balloon
        if (rewardInfo.type != BalloonController.RewardType.FreeGold)
        {
            // The ad close is skipped while a video is showing.
            if (!gameLogic.context.screenStack.isVideoShowing())
            {
                gameLogic.context.sdkBridge.onAdClose(balloonType);
            }
        }

        super.onHidden();
    }
}
