/*
 * Shows one card-shop slot. Once setCardIndex binds it to a slot, it draws that slot's CardInfo
 * from CardShopManager and sends buy clicks to purchaseCard. It redraws on each OnCardShopRefresh
 * event and after every click. The click result decides whether to report a purchase, open
 * ConfirmDialog, or show a lack-of-diamonds message.
 */
package unnamed;

import com.badlogic.gdx.utils.JsonValue;
import com.ui.GObject;
import com.ui.ToggleButton;
import com.ui.UiLabel;
import com.zennerel.idle.color.jelly.ActionResult;
import com.zennerel.idle.color.jelly.GameModel;
import com.zennerel.idle.color.jelly.JellyGame;

public class CardShopItemView extends GObject {

    private UiLabel descText1;
    private GameModel gameModel;
    private UiLabel descText2;
    private UiLabel attrText;
    private ToggleButton btnBuy;
    private int cardIndex;

    @Override
    protected void onLoad(JsonValue values) {
        gameModel = ((JellyGame) app).gameLogic;
        btnBuy = (ToggleButton) findChild("m_btn");
        descText1 = (UiLabel) findChild("descText1");
        // Both labels live under the child named descText2, so they are looked up through it.
        descText2 = (UiLabel) findChild("descText2").findChild("descText2");
        attrText = (UiLabel) findChild("descText2").findChild("attrText");
    }

    /**
     * 绑定卡池显示
     * @param i 卡池位置
     */
    public void setCardIndex(int i) {
        // Must be called after onLoad, because the bindings use btnBuy and gameModel, which are
        // set there.
        cardIndex = i;
        bindBuyButton();
        bindRefreshEvent();
        refreshView();
    }

    private void bindRefreshEvent() {
        gameModel.postEvent(this, GameModel.GameEvent.OnCardShopRefresh, ()-> CardShopItemView.this.refreshView());
    }

    private void refreshView() {
        // CardInfo supplies page names: costType picks the video or diamond look of the button,
        // and state picks sellOut or onSell.
        CardShopManager.CardInfo info = gameModel.cardShopManager.buildCardInfo(cardIndex);
        btnBuy.stateController.setPage("type", info.costType);
        descText1.setText(info.descText1);
        descText2.setText(info.descText2);
        attrText.setText(info.attrText); //attrText 是 descText2 的子节点
        stateController.setPage("icon", info.iconId);
        stateController.setPage("bg", info.bgId);
        btnBuy.setTitle(info.priceText);
        stateController.setPage("state", info.state);
    }

    private void bindBuyButton() {
        btnBuy.addClickListener(s-> CardShopItemView.this.onBuyClicked(s));
    }

    private void onBuyClicked(ToggleButton s) {
        ActionResult r = gameModel.cardShopManager.purchaseCard(cardIndex);
        if (r.isOk()) {
            // Slot 1 is the video slot, and its card is reported in CardShopManager.onBuffReward
            // once the video reward arrives.
            if (cardIndex != 1) {
                gameModel.context.sdkBridge.onShopGetCard(cardIndex);
            }
        } else if (r == ActionResult.ShowConfirmDialog) {
            app.getCurrentScene().showDialog(ConfirmDialog.class, cardIndex);
        } else if (r == ActionResult.LackDiamond) {
            app.getCurrentScene().onMessage("Lack Diamond");
        }
        refreshView();
    }

    @Override
    protected void dispose() {
        super.dispose();
        gameModel.postEvent(this);
    }
}
