/*
 * Upgrade screen that lists up to five item panels, one for each slot the offline module reports
 * unlocked. Opening pauses the game run, fills the list, listens for OnMapLevelChanged to add
 * newly unlocked slots and registers the dialog in DialogRegistry. The list height follows each
 * panel's open or closed state. Hiding resumes the game and reports an outcome code with the
 * seconds spent, and closing removes the registry entry.
 */
package unnamed;

import com.ui.PopupDialog;
import com.ui.GObject;
import com.ui.UiList;
import com.zennerel.idle.color.jelly.GameModel;
import com.zennerel.idle.color.jelly.GameModel.GameEvent;
import com.zennerel.idle.color.jelly.JellyGame;

/**
 * 升级界面对话框
 */
public class UpgradeDialog extends PopupDialog {
    private UiList m_listView;
    private JellyGame game;
    private GameModel gameLogic;
    private UpgradeItemPanel[] items;
    private float elapsedTime;

    public UpgradeDialog() {
        // Five fixed slots, indexed 0 to 4 to match the panel index passed to UpgradeItemPanel.
        items = new UpgradeItemPanel[5];
        elapsedTime = 0.0f;
        game = (JellyGame)app;
        gameLogic = game.gameLogic;
        loadUi("upgrade/升级界面");
        setSize(app.getWidth(), app.getHeight());
    }

    @Override
    protected void onCreateContent() {
        // Paired with enterGameRun in onHidden.
        gameLogic.exitGameRun();

        m_listView = (UiList) findChild("m_listView");

        refreshItems();
        afterShowAnimation();
        DialogRegistry.dialogs.put("UpgradeDialog", this);
        gameLogic.context.sdkBridge.showLevel();
        // Restarts the timer that act accumulates and onHidden reports.
        elapsedTime = 0.0f;

        refreshLayout();
        app.soundManager.playSound("common/sound/sound_pop");
    }

    private void afterShowAnimation() {
        gameLogic.postEvent(this, GameEvent.OnMapLevelChanged, () -> {
            refreshItems();
        });
    }

    private void refreshItems() {
        for(int i = 0; i < 5; ++i) {
            if (gameLogic.offlineModule.isItemUnlocked(i)) {
                // Panels are created once per slot, so repeated refreshes after level changes add
                // only newly unlocked slots and never duplicates.
                if(items[i] == null){
                    UpgradeItemPanel item = new UpgradeItemPanel(i);
                    m_listView.addItem(item);
                    items[i] = item;

                    item.stateController.addSelectionListener((gobj, key, index, value, oldIndex, fromScript) -> {
                        this.onItemStateChanged(gobj, key, index, value, oldIndex, fromScript);
                    });
                }
            }
        }
        // Slot 1 is stored even when it is still null because that slot is locked.
        attributes.put("guideItem", items[1]);
        layoutItems();
    }

    private void onItemStateChanged(GObject item, String key, int index, String value, int oldIndex, boolean fromScript) {
        if (key.equals("state")) {
            // Only changes to "open" or "close" on the "state" key relayout, since those are what
            // change a panel's height.
            if(value.equals("open") || value.equals("close")){
                layoutItems();
            }
        }
    }

    private void layoutItems() {
        // A fixed base of 80 plus each panel's height; one open and two closed panels give 80 +
        // 840 + 250 + 250 = 1420.
        float contentHeight = 80f;
        for(int i = 0; i < items.length; ++i){
            GObject item = items[i];
            if(item != null){
                float itemHeight;
                if("open".equals(item.stateController.getSelectedPage("state"))) {
                    itemHeight = 840f;
                }else{
                    itemHeight = 250f;
                }
                item.setHeight(itemHeight);
                contentHeight += itemHeight;
            }
        }
        m_listView.relayout();
        m_listView.setSize(1006f, contentHeight);
    }

    @Override
    protected void onEnterComplete() {}

    @Override
    protected void onHidden() {
        super.onHidden();
        gameLogic.enterGameRun();

        // Outcome code: 1 as soon as any panel upgraded or has a level-up pending, otherwise 2 if
        // any was affordable, otherwise 3.
        int action = 3;
        for(int i = 0; i < items.length; ++i){
            UpgradeItemPanel item = items[i];
            if(item == null) continue;
            if(item.levelUpPending || item.upgraded){
                action = 1;
                break;
            }
            if(item.affordable){
                action = 2;
            }
        }

        // Elapsed time is truncated to whole units, so 12.7 is reported as 12.
        gameLogic.context.sdkBridge.onLevelClose(action, (int)elapsedTime);
    }

    @Override
    public void onClose() {
        gameLogic.postEvent(this);
        DialogRegistry.dialogs.remove("UpgradeDialog");
        super.onClose();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        elapsedTime += delta;
    }
}
