/*
 * Popup that lists the player's non-zero card attribute totals. onCreateContent fills two
 * display-only lists row by row. The first list gets each attribute's description from the time
 * machine config, and the second gets its total as a percentage.
 */
package unnamed;

import com.ui.PopupDialog;
import com.ui.GObject;
import com.ui.UiList;
import com.renviro.TimeMachineConfig;
import com.zennerel.idle.color.jelly.ConfigTables;
import com.zennerel.idle.color.jelly.GameModel;
import com.zennerel.idle.color.jelly.JellyGame;

public class CardAttrPopup extends PopupDialog {

    private GameModel gameModel;
    private UiList attrListView1;
    private UiList attrListView2;

    public CardAttrPopup(){
        loadUi("card/卡牌总属性弹窗");
    }


    @Override
    protected void onCreateContent() {
        setTarget((GObject) this);
        attrListView1 = (UiList)findChild("m_listView1");
        attrListView2 = (UiList)findChild("m_listView2");
        attrListView1.setTouchable(false);
        attrListView2.setTouchable(false);

        TimeMachineConfig timeMachineConfig = ((ConfigTables) app.loader).timeMachineConfig;
        gameModel = ((JellyGame)app).gameLogic;

        // Attribute ids 1 to 9 are checked. An id whose total is missing or zero adds a row to
        // neither list, so the two lists stay aligned row for row.
        for (int i = 1; i <= 9 ; i++) {
            Integer value = gameModel.cardCollection.attributeSummary.attrTotalsByAttr.get(i);
            if (value != null && value != 0){
                GObject item = app.assets.createObject("card/卡牌总属性描述_1");
                TimeMachineConfig.AttrDescMeta attrDescMeta = timeMachineConfig.cardAttrDescMap.get(i);
                // desc1 is an optional prefix. When it is null, only desc2 is shown.
                String prefix = "";
                if (attrDescMeta.desc1 != null)
                    prefix = attrDescMeta.desc1;
                item.setText(prefix + attrDescMeta.desc2);
                attrListView1.addItem(item);

                item = app.assets.createObject("card/卡牌总属性描述_2");
                // The total is read from the map again and shown with a percent sign, so a total
                // of 15 shows as 15%.
                item.setText(gameModel.cardCollection.attributeSummary.attrTotalsByAttr.get(i) + "%");
                attrListView2.addItem(item);
            }
        }
    }

    @Override
    protected void onEnterComplete() {
    }
}
