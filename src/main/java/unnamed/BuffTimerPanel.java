/*
 * Shows one buff's remaining time and on/off switch as a toggle button. After construction,
 * setBuffType must be called before anything else works: it picks the "type" page, registers the
 * click handler, subscribes to the model's second-tick, buff-changed and purchase-success events,
 * and then refreshes the time and switch. updateTimeDisplay caches the remaining seconds and shows
 * the warning state in the last five seconds. A repeating 30-second timer shows a 5-second warning
 * whenever the cached value is exactly zero. hideWarning cancels both timers, and its callers
 * restart the 30-second timer afterwards.
 */
package unnamed;

import com.ui.GObject;
import com.ui.ProgressBar;
import com.ui.UIUtils;
import com.ui.ToggleButton;
import com.ui.UiLabel;
import com.zennerel.idle.color.jelly.GameModel;
import com.zennerel.idle.color.jelly.GameModel.GameEvent;
import com.zennerel.idle.color.jelly.JellyGame;
import com.zennerel.idle.color.jelly.RewardPoint;

public class BuffTimerPanel extends ToggleButton {
    private final GObject switchNode;
    private final JellyGame game;
    private final UiLabel timeText;
    private final ProgressBar timeBar;
    private final GameModel gameModel;
    private RewardPoint buffType;
    private Action thirtySecTimer;
    private Action warningTimer;
    /**
     * -1 differs from any non-negative remaining value, so the first updateTimeDisplay with zero
     * or more seconds left gets past the early-return check.
     */
    private int remainingSeconds = -1;
    private boolean warningShown = false;

    public BuffTimerPanel() {
        loadUi("ad/Buff节点");
        switchNode = findChild("m_switchNode");
        game = (JellyGame) app;
        gameModel = game.gameLogic;
        timeText = (UiLabel) findChild("m_timeText");
        timeBar = (ProgressBar) findChild("timeBar");
    }

    /**
     * The type must not be null, because a switch on a null enum throws NullPointerException. Each
     * call registers another click listener and another set of event subscriptions.
     */
    public void setBuffType(RewardPoint type) {
        this.buffType = type;
        String buffName = null;

        switch (buffType) {
            case AttackBuff:
                buffName = "attack";
                startThirtySecondTimer();
                break;
            case SpeedBuff:
                buffName = "speed";
                startThirtySecondTimer();
                break;
            case GoldBuff:
                buffName = "gold";
                startThirtySecondTimer();
                break;
            case MergeBuff:
                buffName = "merge";
                startThirtySecondTimer();
                break;
        }

        stateController.setSelectedPage("type", buffName);
        applyBuffEffect();
        subscribeEvents();
        updateTimeDisplay();
        updateSwitch();
    }

    void startThirtySecondTimer() {
        // The null check keeps at most one 30-second timer; hideWarning nulls the field so that
        // this method can create a new one.
        if (thirtySecTimer != null) return;

        thirtySecTimer = addAction(Actions.delayRun(30f, this::onThirtySecondTimer).repeat(-1));
    }

    private void onThirtySecondTimer() {
        // The check reads the cached value, so the warning only fires once updateTimeDisplay has
        // recorded exactly 0 seconds.
        if (remainingSeconds == 0) {
            scheduleWarning(5);
        }
    }

    private void applyBuffEffect() {
        addClickListener(this::onBuffAction);
    }

    private void onBuffAction(ToggleButton button) {
        // Attack and gold buffs only open a purchase dialog when their slot is not bought. Speed
        // and merge buffs open a dialog when they are neither held nor bought, and otherwise
        // switch between paused and running.
        switch (buffType) {
            case AttackBuff:
                if (!isSlotOpen()) {
                    game.getCurrentScene().showDialog(AttackBuffDialog.class);
                }
                break;
            case SpeedBuff:
                if (!isBuffAvailable()) {
                    game.getCurrentScene().showDialog(BuffSpeedDialog.class);
                } else {
                    toggleBuff();
                }
                break;
            case GoldBuff:
                if (!isSlotOpen()) {
                    game.getCurrentScene().showDialog(GoldBuffDialog.class);
                }
                break;
            case MergeBuff:
                if (!isBuffAvailable()) {
                    game.getCurrentScene().showDialog(MergeBuffDialog.class);
                } else {
                    toggleBuff();
                }
                break;
        }
    }

    void toggleBuff() {
        // Pausing an active buff sends 2 to the bridge, and resuming sends 1.
        if (gameModel.buffModule.isBuffActive(buffType)) {
            gameModel.buffModule.setBuffPaused(buffType, true);
            if (buffType == RewardPoint.SpeedBuff){
                game.sdkBridge.onSpeedChange(2);
            }else if (buffType == RewardPoint.MergeBuff){
                game.sdkBridge.onAutoMerge(2);
            }
        } else {
            gameModel.buffModule.setBuffPaused(buffType, false);
            if (buffType == RewardPoint.SpeedBuff){
                game.sdkBridge.onSpeedChange(1);
            }else if (buffType == RewardPoint.MergeBuff){
                game.sdkBridge.onAutoMerge(1);
            }
        }

        updateSwitch();
    }

    private boolean isBuffAvailable() {
        return gameModel.buffModule.hasBuff(buffType) || isSlotOpen();
    }

    private void subscribeEvents() {
        gameModel.postEvent(this, GameEvent.OnSecondTick, this::onSecondTick);
        gameModel.postEvent(this, GameEvent.OnBuffChanged, this::onBuffChanged);
        gameModel.postEvent(this, GameEvent.OnPurchaseSuccess, this::updateSwitch);

    }

    private void onBuffChanged() {
        updateSwitch();
        updateTimeDisplay();
    }

    private void onSecondTick() {
        updateTimeDisplay();
    }

    @Override
    protected void dispose() {
        gameModel.postEvent(this);
        super.dispose();
    }

    boolean isSlotOpen() {
        // Maps the buff type to a purchase item id: speed 1, merge 2, attack 3, gold 4; any other
        // type checks id 0.
        int itemId = 0;

        switch (buffType) {
            case AttackBuff:
                itemId = 3;
                break;
            case GoldBuff:
                itemId = 4;
                break;
            case MergeBuff:
                itemId = 2;
                break;
            case SpeedBuff:
                itemId = 1;
                break;
        }

        return gameModel.purchaseModule.isPurchased(itemId);
    }

    private void updateSwitch() {
        // Attack and gold buffs become disabled once their slot is bought.
        if (buffType != RewardPoint.SpeedBuff && buffType != RewardPoint.MergeBuff) {
            setEnabled(!isSlotOpen());

            int index;
            if (isBuffAvailable()) {
                // Switch level grows with the remaining buff time, capped at 6.
                index = gameModel.buffModule.getBuffRemaining(buffType) / 301 + 1;
                if (index > 6) {
                    index = 6;
                }

                // A bought slot always shows the top level, whatever time is left.
                if (isSlotOpen()) {
                    index = 6;
                }

                switchNode.stateController.setSelectedPage("switch", "on" + index);
            } else {
                switchNode.stateController.setSelectedPage("switch", "off1");
            }
        } else if (isBuffAvailable()) {
            if (isSlotOpen()) {
                // A bought slot hides the bar, so updateTimeDisplay skips setting its progress.
                timeBar.setVisible(false);
            } else {
                timeBar.setVisible(true);
            }

            if (gameModel.buffModule.isBuffActive(buffType)) {
                switchNode.stateController.setSelectedPage("switch", "on");
            } else {
                switchNode.stateController.setSelectedPage("switch", "off");
            }
        } else {
            timeBar.setVisible(false);
            switchNode.stateController.setSelectedPage("switch", "off");
        }
    }

    private void updateTimeDisplay() {
        int remaining = gameModel.buffModule.getBuffRemaining(buffType);

        // An unchanged value skips all redrawing, so the warning state only changes when the
        // remaining time does.
        if (remainingSeconds == remaining)
            return;

        remainingSeconds = remaining;

        if (remainingSeconds > 0) {
            String formatted = UIUtils.formatTime(remainingSeconds);

            timeText.setText(formatted);

            if (remainingSeconds <= 5) {
                showWarning();
            } else {
                hideWarning();
            }

            if (timeBar.isVisible()) {
                // The bar is scaled against 300 seconds, so 150 seconds shows 0.5.
                timeBar.setProgress(remainingSeconds / 300f);
            }

        } else if (warningShown) {
            if (timeBar.isVisible()) {
                timeBar.setProgress(0.0F);
            }
            timeText.setText("00:00:00");
            hideWarning();
            // hideWarning above removed the 30-second timer, so it is restarted here to keep
            // polling for the next expiry.
            startThirtySecondTimer();
        }
    }

    private void scheduleWarning(int autoHide) {
        showWarning();

        // Cancelling the pending action first leaves at most one auto-hide running.
        if (warningTimer != null) {
            removeAction(warningTimer);
            warningTimer = null;
        }

        warningTimer = addAction(Actions.delayRun(autoHide, this::onWarningTimeout));
    }

    private void onWarningTimeout() {
        // The reference is cleared first so that hideWarning does not try to remove the action
        // that has already fired.
        warningTimer = null;
        hideWarning();
        startThirtySecondTimer();
    }

    private void showWarning() {
        // The flag makes repeated calls, such as once per tick in the last five seconds, set the
        // page and play the transition only once.
        if (!warningShown) {
            warningShown = true;
            stateController.setSelectedPage("warning", "show");
            transitions.play("end", 0.0F, -1);
        }
    }

    private void hideWarning() {
        if (warningShown) {
            warningShown = false;
            stateController.setSelectedPage("warning", "hide");

            // Hiding also cancels both timers; callers that need polling to go on call
            // startThirtySecondTimer afterwards.
            if (thirtySecTimer != null) {
                removeAction(thirtySecTimer);
                thirtySecTimer = null;
            }
            if (warningTimer != null) {
                removeAction(warningTimer);
                warningTimer = null;
            }
        }
    }
}
