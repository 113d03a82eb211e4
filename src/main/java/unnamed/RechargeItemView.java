/*
 * Shows one in-app purchase entry in the shop, taken from the recharge config at a given index.
 * The constructor loads the layout, looks up its widgets, binds the buy button and subscribes to
 * purchase success so the entry refreshes itself. A click reports to the SDK bridge and asks the
 * app host for the purchase. setShopFlags must be called before any click, because onBuyClicked
 * writes to the flags.
 */
package unnamed;

import com.renviro.ShopConfig;

public class RechargeItemView extends com.ui.GObject{
    private ShopWindow.ShopFlags shopFlags;
    private final com.zennerel.idle.color.jelly.JellyGame game;
    private final com.zennerel.idle.color.jelly.GameModel model;
    private final int rechargeIndex;
    private final ShopConfig.ShopRechargeConfig rechargeConfig;
    private com.ui.ToggleButton buyButton;
    private final com.ui.UiLabel buyText;
    private final com.ui.UiLabel descText;
    private final com.ui.GObject buttonView;

    public RechargeItemView(int index) {
        this.loadUi("shop/内购item");
        this.game =(com.zennerel.idle.color.jelly.JellyGame) app;
        this.model = game.gameLogic;
        this.rechargeIndex=index;
        this.rechargeConfig = ((com.zennerel.idle.color.jelly.ConfigTables) game.loader).shopConfig.recharge.get(rechargeIndex);
        this.buyButton = (com.ui.ToggleButton) this.findChild("m_buyBtn");
        this.buyText = (com.ui.UiLabel) this.buyButton.findChild("text");
        this.descText = (com.ui.UiLabel) this.findChild("m_descText");
        this.buttonView = this.findChild("m_btn");

        this.bindButtonClick();
        registerPurchaseListener();
        refreshView();
    }
    private void refreshView() {
        this.buyText.setText(this.rechargeConfig.getPriceText());
        this.descText.setText(this.rechargeConfig.descText);
        // The icon page is chosen by index. Once the purchase module reports the index as bought,
        // the state page switches to unlocked, and nothing here switches it back.
        stateController.setPage("icon", rechargeIndex);
        boolean process = model.purchaseModule.isPurchased(rechargeIndex);
        if (process) {
            this.stateController.setPage("state", "unlocked");
        }
    }

    private void registerPurchaseListener() {
        RechargeItemView item = this;
        this.model.postEvent(this, com.zennerel.idle.color.jelly.GameModel.GameEvent.OnPurchaseSuccess, () -> {
            item.refreshView();
        });
    }
    public void bindButtonClick(){
        RechargeItemView item = this;
        this.buyButton.addClickListener((com.ui.ToggleButton.ClickListener) (s) -> {
            item.onBuyClicked(s);
        });
    }

    private void onBuyClicked(com.ui.ToggleButton s) {
        this.shopFlags.enabled = true;
        int payType=1;
        // The payment type defaults to 1 and is remapped only for indexes 1, 2 and 4; for example,
        // index 2 reports 4. It goes to the SDK bridge before the store request for the config's
        // product id.
        switch (rechargeIndex){
            case 1:
                payType=3;
                break;
            case 2:
                payType=4;
                break;
            case 4:
                payType=2;
                break;
        }
        game.sdkBridge.onShopInApp(payType,1);
        game.appHost.requestPurchase(rechargeConfig.getProductId(),"inapp");
    }
    @Override
    protected void onDispose() {
        // Calls postEvent with only this item, the same owner passed when subscribing, before the
        // base disposal runs.
        this.model.postEvent(this);
        super.onDispose();
    }

    public void setShopFlags(ShopWindow.ShopFlags shopFlags) {
        this.shopFlags = shopFlags;
    }
}
