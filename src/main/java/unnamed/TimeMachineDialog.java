package unnamed;

import com.renviro.TimeMachineData;
import com.ui.PopupDialog;
import com.ui.ToggleButton;
import com.ui.UiLabel;
import com.zennerel.idle.color.jelly.GameModel;
import com.zennerel.idle.color.jelly.JellyGame;

/**
 * The time-machine tab: the world, the chips gathered from elite kills and the level that opens
 * the next travel, a travel button that asks for confirmation, and the four card-shop slots with
 * the time left until they are refilled.
 */
public class TimeMachineDialog extends PopupDialog {
    private final GameModel gameModel;
    private ToggleButton travelButton;

    public TimeMachineDialog() {
        loadUi("timeMachine/时光机界面");
        setSize(app.getWidth(), app.getHeight());
        gameModel = ((JellyGame) app).gameLogic;
    }

    @Override
    protected void onCreateContent() {
        // Paired with enterGameRun in onHidden, as in the other tab dialogs.
        gameModel.exitGameRun();
        travelButton = (ToggleButton) findChild("m_travelBtn");
        for (int i = 1; i <= 4; i++) {
            ((CardShopItemView) findChild("card" + i)).setCardIndex(i);
        }
        gameModel.postEvent(this, GameModel.GameEvent.OnSecondTick, this::refreshResetTime);
        gameModel.postEvent(this, GameModel.GameEvent.OnCardChipChanged, this::refreshTravel);
        gameModel.postEvent(this, GameModel.GameEvent.OnMapLevelChanged, this::refreshTravel);
        refreshTravel();
        refreshResetTime();
        gameModel.context.sdkBridge.showTravel();
    }

    private void refreshTravel() {
        TimeMachineData data = (TimeMachineData) gameModel.sequencer.timeMachine.getValue();
        int targetLevel = gameModel.configTables.timeMachineConfig.getNextAcrossLevel(data.acrossLevel);
        ((UiLabel) findChild("m_worldText")).setText("World " + gameModel.achievementModule.getLevel());
        ((UiLabel) findChild("m_chipText")).setText("x" + data.cardChipCount);
        // -1 means no further travel is configured.
        ((UiLabel) findChild("m_levelText")).setText(targetLevel > 0
                ? "Level " + gameModel.checkInModule.getLevel() + " / " + targetLevel
                : "Level " + gameModel.checkInModule.getLevel());
        travelButton.setEnabled("yes".equals(gameModel.achievementModule.hasRedDot()));
    }

    private void refreshResetTime() {
        ((UiLabel) findChild("m_timeText")).setText(gameModel.cardShopManager.getResetTimeText());
    }

    @Override
    protected void onEnterComplete() {
        travelButton.addClickListener(this::onTravelClicked);
    }

    private void onTravelClicked(ToggleButton button) {
        gameModel.context.sdkBridge.onTravelButton(gameModel.achievementModule.getLevel(), gameModel.cardCollection.getTotalCardCount());
        app.getCurrentScene().showDialog(TimeMachineConfirmDialog.class);
    }

    @Override
    protected void onHidden() {
        super.onHidden();
        gameModel.enterGameRun();
        gameModel.context.sdkBridge.showTravelClose();
    }

    @Override
    public void onClose() {
        // Removes the listeners registered with this dialog as owner.
        gameModel.postEvent(this);
        super.onClose();
    }
}
