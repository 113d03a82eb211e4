/*
 * Builds the shop popup. The constructor loads the UI package and layout. onCreateContent pauses
 * the game run, fills the list with an optional map-unlock entry, three video reward items and the
 * recharge entries, and shows the diamond count. Diamond and map-level events then keep the count
 * and the unlock entry current. One ShopFlags object is shared by every item, and onHidden reports
 * its enabled value when it resumes the game run.
 */
package unnamed;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.renviro.ShopConfig;
import com.zennerel.idle.color.jelly.ConfigTables;
import com.zennerel.idle.color.jelly.GameModel;
import com.zennerel.idle.color.jelly.JellyGame;
import com.zennerel.idle.color.jelly.RewardPoint;
import com.ui.PopupDialog;
import com.ui.GObject;
import com.ui.ToggleButton;
import com.ui.UiLabel;
import com.ui.UiList;

public class ShopWindow
    extends PopupDialog
{
    /**
     * The same instance is handed to each video and recharge item; onHidden sends 1 to the SDK
     * bridge when enabled is true and 2 otherwise.
     */
    public static class ShopFlags {
        boolean enabled = false;
    }

    private UiList listView;
    private UiLabel diamondText;
    private MapUnlockItem mapUnlockItem;
    ShopFlags flags = new ShopFlags();

    public ShopWindow() {
        app.loadPackage("res/shop.fui");
        loadUi("shop/商店界面");
        setSize(app.getDesignWidth(), app.getDesignHeight());
        game = (JellyGame) app;
        gameModel = game.gameLogic;
    }

    final private JellyGame game;
    final private GameModel gameModel;
    private ShopConfig shopConfig;
    private GObject itemGroup;
    private GObject rechargeList;

    @Override
    protected void onCreateContent() {
        // The game run stays paused while the shop is open; onHidden calls enterGameRun to resume
        // it.
        gameModel.exitGameRun();
        shopConfig = ((ConfigTables) game.loader).shopConfig;
        listView = findChild("m_listView");
        diamondText = findChild("diamongText");
        // Item 0 holds the three video slots and item 1 the recharge container. Both are read
        // before checkMapUnlock can insert a new item at index 0 and shift them.
        itemGroup = listView.getItem(0);
        rechargeList = listView.getItem(1).findChild("m_itemList");

        checkMapUnlock();
        initItems();
        buildRechargeList();
        refreshDiamondText();
        afterShowAnimation();

        GObject restoreBtn = findChild("restoreBtn");
        // Restore is enabled only on iOS, though onEnterComplete still attaches its click listener
        // on every platform.
        restoreBtn.setEnabled(Gdx.app.getType() == Application.ApplicationType.iOS);

        app.soundManager.playSound("common/sound/sound_pop");
        ((JellyGame)app).screenStack.clearShowing();
    }

    private void afterShowAnimation() {
        ShopWindow self = this;
        gameModel.postEvent(this, GameModel.GameEvent.OnDiamondChanged, self::refreshDiamondText);
        gameModel.postEvent(this, GameModel.GameEvent.OnMapLevelChanged, self::checkMapUnlock);
    }

    private void checkMapUnlock() {
        // The null check stops the unlock entry from being added twice, since this also runs on
        // each map-level change event.
        if (mapUnlockItem == null) {
            if (gameModel.achievementModule.isMapUnlocked()) {
                addMapUnlockItem();
            }
        }
    }

    private void addMapUnlockItem() {
        mapUnlockItem = new MapUnlockItem();
        mapUnlockItem.init();
        listView.addItem(mapUnlockItem, 0);
    }

    private void initItems() {
        for (int i = 1; i <= 3; i++) {
            ShopVideoItem shopItem = itemGroup.findChild("item"+i);
            shopItem.setClickListener(flags);
            switch (i) {
                case 1: shopItem.setup(i, RewardPoint.ShopGold); break;
                case 2: shopItem.setup(i, RewardPoint.ShopDiamond1); break;
                case 3: shopItem.setup(i, RewardPoint.ShopDiamond2); break;
            }
        }
    }

    private void buildRechargeList() {
        Array<Integer> keys = new Array<>();
        Array<Integer> purchased = new Array<>();
        // Entries are split by whether their IAP id is already purchased, and each group keeps the
        // map's iteration order.
        for (IntMap.Entry<ShopConfig.ShopRechargeConfig> entry : shopConfig.recharge) {
            final int iapId = entry.value.iapId;
            if (gameModel.purchaseModule.isPurchased(iapId)) {
                purchased.add(entry.key);
            } else {
                keys.add(entry.key);
            }
        }
        // already purchased entries are listed last
        keys.addAll(purchased);

        int index = 0;
        for (int level : keys) {
            final int iapId = shopConfig.recharge.get(level).iapId;
            RechargeItemView item = new RechargeItemView(iapId);
            item.setShopFlags(flags);
            item.setPivot(0.5f, 0, true);
            // Rows are stacked 210 units apart in list order, so the third entry sits at y = 420.
            item.setY(index * 210);
            rechargeList.addChild(item);
            index++;
        }
    }

    @Override
    protected void onEnterComplete() {
        ShopWindow self = this;
        ToggleButton restoreBtn = findChild("restoreBtn");
        restoreBtn.addClickListener(self::onRestoreClicked);
    }

    private void onRestoreClicked(ToggleButton button) {
        gameModel.context.appHost.restorePurchases();
        gameModel.context.sdkBridge.logEvent("s_click_restore_btn");
    }

    private void refreshDiamondText() {
        diamondText.setText(String.valueOf(gameModel.getDiamond()));
    }

    @Override
    protected void onHidden() {
        gameModel.enterGameRun();
        game.sdkBridge.onShopClose(flags.enabled ? 1 : 2);
        // Any ConfirmDialog still open on the current scene is closed together with the shop.
        app.getCurrentScene().closeDialog(ConfirmDialog.class);
        super.onHidden();
    }

    @Override
    public void dispose() {
        // Passes only this window, the same owner that afterShowAnimation gave when it posted both
        // event handlers.
        gameModel.postEvent(this);
        mapUnlockItem = null;
        super.dispose();
    }
}
