package unnamed;

import com.ui.PopupDialog;
import com.ui.ToggleButton;
import com.ui.UiLabel;
import com.zennerel.idle.color.jelly.ActionResult;
import com.zennerel.idle.color.jelly.GameModel;
import com.zennerel.idle.color.jelly.JellyGame;

/**
 * Confirms buying the card of a card-shop slot with diamonds. The slot comes in args[0]; OK
 * spends the diamonds through confirmPurchase, cancel closes the dialog.
 */
public class ConfirmDialog extends PopupDialog {
    private final GameModel gameModel;
    private ToggleButton okButton;
    private ToggleButton cancelButton;
    private int cardIndex;

    public ConfirmDialog() {
        loadUi("common/确认弹窗");
        gameModel = ((JellyGame) app).gameLogic;
    }

    @Override
    public void setArguments(Object[] args) {
        if (args != null && args.length > 0) {
            cardIndex = (int) args[0];
        }
    }

    @Override
    protected void onCreateContent() {
        okButton = (ToggleButton) findChild("m_okBtn");
        cancelButton = (ToggleButton) findChild("m_cancelBtn");
        CardShopManager.CardInfo info = gameModel.cardShopManager.buildCardInfo(cardIndex);
        ((UiLabel) findChild("title")).setVar("price", info.priceText).flushVars();
    }

    @Override
    protected void onEnterComplete() {
        okButton.addClickListener(this::onOkClicked);
        cancelButton.addClickListener(this::onCancelClicked);
    }

    private void onOkClicked(ToggleButton button) {
        ActionResult result = gameModel.cardShopManager.confirmPurchase(cardIndex);
        // A card bought here is reported like one bought straight from its slot.
        if (result.isOk()) {
            gameModel.context.sdkBridge.onShopGetCard(cardIndex);
        } else if (result == ActionResult.LackDiamond) {
            app.getCurrentScene().onMessage("Lack Diamond");
        }
        hide();
    }

    private void onCancelClicked(ToggleButton button) {
        hide();
    }

    @Override
    public boolean isCancelable() {
        hide();
        return true;
    }
}
