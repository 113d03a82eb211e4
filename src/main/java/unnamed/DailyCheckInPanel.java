/*
 * Popup that shows seven daily check-in slots. onCreateContent wires the slot clicks, subscribes
 * two model events to the redraw method, draws once, and reports the day to the SDK bridge. The
 * close and check-in buttons get their listeners in onEnterComplete. A check-in claims today's
 * reward through the check-in manager, shows and reports it, then redraws. When hiding finishes,
 * pendingAction goes to the bridge.
 */
package unnamed;

import com.badlogic.gdx.utils.IntMap;
import com.renviro.CheckInData;
import com.ui.PopupDialog;
import com.ui.ToggleButton;
import com.ui.UiLabel;
import com.zennerel.idle.color.jelly.GameModel;
import com.zennerel.idle.color.jelly.JellyGame;

/**
 * 签到界面
 */
public class DailyCheckInPanel extends PopupDialog {

    private final ToggleButton checkInButton;

    private int checkInDay;
    private final JellyGame game;
    private final GameModel gameModel;

    /**
     * Value passed to onCheckClose when the panel has hidden: it starts at 2 and becomes 1 only
     * through the close button.
     */
    private int pendingAction = 2;

    public DailyCheckInPanel() {
        loadUi("dailyCheckIn/签到界面");
        // Requires the shared app to be a JellyGame, because the cast throws otherwise.
        game = (JellyGame) app;
        gameModel = game.gameLogic;
        checkInButton = (ToggleButton) findChild("m_checkInBtn");
    }

    @Override
    protected void onCreateContent() {
        setTarget(findChild("bg"));

        for (int i = 1; i <= 7; i++) {
            ((ToggleButton) findChild("item" + i)).addClickListener(this::onItemClicked);
        }
        gameModel.postEvent(this, GameModel.GameEvent.OnChooseFinish, this::afterShowAnimation);
        gameModel.postEvent(this, GameModel.GameEvent.OnCheckInChanged, this::afterShowAnimation);
        afterShowAnimation();

        // checkInDay holds the value from setArguments, or 0 if none was given.
        gameModel.context.sdkBridge.showCheck(checkInDay);
    }

    /**
     * 点击任意一天时打开奖励详情界面
     */
    private void onItemClicked(ToggleButton button) {
        game.getCurrentScene().showDialog(CheckInRewardPanel.class);
    }

    /**
     * 签到天数从外部传入
     *
     * @param args
     */
    @Override
    public void setArguments(Object[] args) {
        super.setArguments(args);

        if (args != null && args.length > 0) {
            // The first argument must be a boxed Integer: another type throws ClassCastException,
            // and null throws NullPointerException on unboxing.
            checkInDay = (int) args[0];
        }
    }

    @Override
    protected void onHidden() {
        super.onHidden();

        gameModel.context.sdkBridge.onCheckClose(pendingAction);
    }

    @Override
    public void onHide() {
        super.onHide();
        gameModel.postEvent(this);
    }

    @Override
    protected void onEnterComplete() {
        ((ToggleButton) findChild("topNode")
                .findChild("closeBtn")).addClickListener(this::onCloseClicked);
        checkInButton.addClickListener(this::onCheckInClicked);
    }

    private void onCloseClicked(ToggleButton button) {
        // Set before hide so onHidden reports 1 for an explicit close.
        pendingAction = 1;
        hide();
    }

    /**
     * 点击签到按钮则领取当日奖励并修正已签状态
     */
    private void onCheckInClicked(ToggleButton button) {
        // A failed result shows and reports nothing, but the slots are still redrawn below.
        CheckInManager.RewardResult result = gameModel.checkInManager.checkInToday();
        // A card reward opens a card popup mapping card id to multiplier. A diamond reward shows
        // diamondCount times multiplier, for example 10 x 3 = 30. Any other type shows nothing but
        // is still reported.
        if (result.result.isOk()) {
            if (result.rewardType == CheckInData.CHECK_IN_REWARD_TYPE_CARD) {
                IntMap map = new IntMap<>();
                map.put(result.cardId, result.rewardMultiplier);
                app.getCurrentScene().showDialog(CardRewardPopup.class, map, result.hasNext);
            } else if (result.rewardType == CheckInData.CHECK_IN_REWARD_TYPE_DIAMOND) {
                app.getCurrentScene().onMessage("obtained diamond :" + result.diamondCount * result.rewardMultiplier);
            }
            // Reported for every successful check-in, whatever the reward type.
            gameModel.context.sdkBridge.onCheckIn(result.day, result.missedCount, result.rewardText);
        }
        // Runs after every click, so the slots reflect the manager's state even when the check-in
        // failed.
        afterShowAnimation();
    }

    /**
     * 刷新7天的签到格子和整体状态
     */
    public void afterShowAnimation() {
        // Slots are the children item1 to item7, and slot i takes its view from buildDayView(i).
        for (int i = 1; i <= 7; i++) {
            CheckInManager.DayView dayView = gameModel.checkInManager.buildDayView(i);
            ToggleButton kt = (ToggleButton) findChild("item" + i);
            kt.setTitle(dayView.labelText);
            kt.stateController.setPage("state", dayView.stateText);
            kt.stateController.setPage("isSpecial", dayView.rewardText);
            kt.stateController.setPage("icon", dayView.lockState);
            kt.stateController.setPage("reward", dayView.typeText);
            kt.stateController.setPage("is7thDay", dayView.dayNumber);
            // Only claimable slots accept touches, so onItemClicked fires only for those.
            kt.setTouchable(dayView.claimable);
            // Both -1 and 0 mean no card, so the card child then keeps whatever id it already had.
            if (dayView.cardId != -1 && dayView.cardId != 0) {
                CardGroup cg = (CardGroup) kt.findChild("card");
                cg.setCardId(dayView.cardId);
            }
            UiLabel dt = (UiLabel) kt.findChild("diamondText");
            dt.setText(dayView.diamondText);
        }

        // The panel-wide state page comes from the manager's switch state, separately from the
        // per-slot pages.
        stateController.setPage("state", gameModel.checkInManager.getSwitchState());
    }

    @Override
    public boolean isCancelable() {
        // Backing out hides without changing pendingAction, so onHidden reports 2 as for any
        // non-close dismissal.
        hide();
        return true;
    }
}
