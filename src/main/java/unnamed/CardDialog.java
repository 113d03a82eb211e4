package unnamed;

import com.badlogic.gdx.utils.IntArray;
import com.ui.PopupDialog;
import com.ui.ToggleButton;
import com.ui.UiList;
import com.zennerel.idle.color.jelly.GameModel;
import com.zennerel.idle.color.jelly.JellyGame;

/**
 * The card tab: one entry per card of the config, owned or locked, and a button that opens the
 * sum of all card bonuses. Opening it clears the new-card red dot.
 */
public class CardDialog extends PopupDialog {
    private final GameModel gameModel;
    private UiList listView;

    public CardDialog() {
        loadUi("card/卡牌界面");
        setSize(app.getWidth(), app.getHeight());
        gameModel = ((JellyGame) app).gameLogic;
    }

    @Override
    protected void onCreateContent() {
        // Paired with enterGameRun in onHidden, as in the other tab dialogs.
        gameModel.exitGameRun();
        listView = (UiList) findChild("m_listView");
        IntArray cardIds = gameModel.configTables.timeMachineConfig.cardMap.keys().toArray();
        cardIds.sort();
        for (int i = 0; i < cardIds.size; i++) {
            StatPanel panel = new StatPanel();
            panel.loadUi("card/CardItemNode");
            panel.bind(cardIds.get(i));
            listView.addItem(panel);
        }
        gameModel.cardCollection.setHasNewCard(false);
        gameModel.context.sdkBridge.showCard();
    }

    @Override
    protected void onEnterComplete() {
        ((ToggleButton) findChild("m_attrBtn")).addClickListener(this::onAttrClicked);
    }

    private void onAttrClicked(ToggleButton button) {
        app.getCurrentScene().showDialog(CardAttrPopup.class);
        gameModel.context.sdkBridge.showCardInfo();
    }

    @Override
    protected void onHidden() {
        super.onHidden();
        gameModel.enterGameRun();
        gameModel.context.sdkBridge.showCardClose();
    }
}
