/*
 * Shows a confirmation popup whose title is filled with the next achievement level. It reports
 * showing, confirming and cancelling to the SDK bridge, along with the current level and the total
 * card count. On confirm it asks the achievement module for a decision, and only a confirmed
 * decision opens TimeMachineCardDialog with the decision's target. While it exists, the popup is
 * registered in DialogRegistry under a fixed key, which onDispose removes.
 */
package unnamed;

import com.ui.PopupDialog;
import com.ui.ToggleButton;
import com.ui.UiLabel;
import com.zennerel.idle.color.jelly.JellyGame;

public class TimeMachineConfirmDialog extends PopupDialog{
    private com.ui.ToggleButton cancelButton;
    private com.ui.ToggleButton okButton;
    private UiLabel titleLabel;
    private com.zennerel.idle.color.jelly.GameModel gameModel;
    /**
     * Requires app to be a JellyGame, or the cast throws.
     */
    public TimeMachineConfirmDialog() {
        loadUi("common/穿越提示弹窗");
        gameModel = ((JellyGame)app).gameLogic;
    }

    @Override
    protected void onCreateContent() {
        okButton = (ToggleButton) findChild("m_oKBtn");
        cancelButton = (ToggleButton) findChild("m_candelBtn");
        this.titleLabel = (UiLabel) findChild("title");
        // The title shows level + 1; for example, level 4 displays 5. The bridge call below still
        // receives the current level.
        this.titleLabel.setVar("level",""+(gameModel.achievementModule.getLevel()+1)).flushVars();
        gameModel.context.sdkBridge.showTravelConfirm(gameModel.achievementModule.getLevel(),gameModel.cardCollection.getTotalCardCount());

        DialogRegistry.dialogs.put("TimeMachieConfirmDialog", this);
    }

    @Override
    protected void onEnterComplete() {
        // Click handlers are attached only when the enter transition completes, so these handlers
        // cannot run before then.
        okButton.addClickListener(this::onOkClicked);
        cancelButton.addClickListener(this::onCancelClicked);
    }

    /**
     * 穿越弹窗点击确认
     */
    private void onOkClicked(ToggleButton toggleButton) {
        // The decision is built before the report. Success is reported with decision.value only
        // when the choice is confirmed, and the popup hides in both cases.
        ConfirmResult.Decision decision = gameModel.achievementModule.buildConfirm();
        gameModel.context.sdkBridge.showTravelConfirmOk(gameModel.achievementModule.getLevel(),gameModel.cardCollection.getTotalCardCount());
        if(decision.choice.isConfirmed()){
            app.getCurrentScene().showDialog(TimeMachineCardDialog.class, decision.target);
            gameModel.context.sdkBridge.showTravelSuccess(gameModel.achievementModule.getLevel(),decision.value);
        }
        hide();
    }

    /**
     * 穿越弹窗点击取消
     */
    private void onCancelClicked(ToggleButton toggleButton) {
        gameModel.context.sdkBridge.showTravelConfirmNo(gameModel.achievementModule.getLevel(),gameModel.cardCollection.getTotalCardCount());
        hide();
    }

    @Override
    public boolean isCancelable() {
        // Hides the popup and returns true, so a cancel request closes it without the report that
        // onCancelClicked sends.
        hide();
        return true;
    }

    @Override
    public void onDispose() {
        // The key must match the one used in onCreateContent, or the entry stays in the registry.
        DialogRegistry.dialogs.remove("TimeMachieConfirmDialog");
        super.onDispose();
    }
}
