package unnamed;

import com.ui.Dialog2;
import com.ui.ToggleButton;
import com.ui.UiLabel;
import com.zennerel.idle.color.jelly.JellyGame;

public class TimeMachineConfirmDialog extends Dialog2{
    private com.ui.ToggleButton cancelButton;
    private com.ui.ToggleButton okButton;
    private UiLabel titleLabel;
    private com.zennerel.idle.color.jelly.GameModel gameContext;
    /**
     * Requires game to be a JellyGame, or the cast throws.
     */
    public TimeMachineConfirmDialog() {
        setPath("common/穿越提示弹窗");
        gameContext = ((JellyGame)game).gameLogic;
    }

    @Override
    protected void onCreateContent() {
        okButton = (ToggleButton) setArguments("m_oKBtn");
        cancelButton = (ToggleButton) setArguments("m_candelBtn");
        this.titleLabel = (UiLabel) setArguments("title");
        // Shows the next level, so a current level of 4 displays 5.
        this.titleLabel.setParam("level",""+(gameContext.achievementModule.getLevel()+1)).refresh();
        // Records the showing each time the content is built.
        gameContext.context.storage.markShown(gameContext.achievementModule.getId(),gameContext.eventBridge.getBridgeId());

        // This exact key spelling must match the removal in onDispose.
        DialogRegistry.dialogs.put("TimeMachieConfirmDialog", this);
    }

    @Override
    protected void onEnterComplete() {
        // Listeners attach only after the enter transition, so earlier taps do nothing.
        okButton.addClickListener(this::onOkClicked);
        cancelButton.addClickListener(this::onCancelClicked);
    }

    /**
     * 穿越弹窗点击确认
     */
    private void onOkClicked(ToggleButton toggleButton) {
        ConfirmResult.Decision decision = gameContext.achievementModule.buildConfirm();
        // Confirmation is always recorded. The card dialog event and the reward happen only when
        // the decision is confirmed.
        gameContext.context.storage.markConfirmed(gameContext.achievementModule.getId(),gameContext.eventBridge.getBridgeId());
        if(decision.choice.isConfirmed()){
            game.getEventHub().postEvent(TimeMachineCardDialog.class, decision.target);
            gameContext.context.storage.markRewarded(gameContext.achievementModule.getId(),decision.value);
        }
        hide();
    }

    /**
     * 穿越弹窗点击取消
     */
    private void onCancelClicked(ToggleButton toggleButton) {
        gameContext.context.storage.markCancelled(gameContext.achievementModule.getId(),gameContext.eventBridge.getBridgeId());
        hide();
    }

    @Override
    public boolean isCancelable() {
        // Closes the dialog without recording a cancel, unlike the cancel button.
        hide();
        return true;
    }

    @Override
    public void onDispose() {
        DialogRegistry.dialogs.remove("TimeMachieConfirmDialog");
        super.onDispose();
    }
}
