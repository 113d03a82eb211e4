/*
 * A panel that shows card stats for one slot. bind must run first: it resolves the label children,
 * two of them nested under descText2, and fills them from the game model's card collection.
 * refresh sets the state page from lockState and, unless that is lock, writes the count, rarity,
 * value and attribute texts.
 */
package unnamed;

import com.ui.UiComponent;
import com.ui.UiLabel;
import com.zennerel.idle.color.jelly.GameModel;
import com.zennerel.idle.color.jelly.JellyGame;

public class StatPanel extends UiComponent {

    private UiLabel countText;
    private UiLabel descText1;
    private UiLabel descText2;
    private UiLabel attrText;
    private UiLabel totalAttrText;
    private int slot;
    private GameModel model;

    public void bind(int slot) {
        model = ((JellyGame)app).gameLogic;
        this.slot = slot;
        countText = (UiLabel)findChild("countText");

        descText1 = (UiLabel)findChild("descText1");
        descText2 = (UiLabel)findChild("descText2").findChild("descText2");
        attrText = (UiLabel)findChild("descText2").findChild("attrText");

        totalAttrText = (UiLabel)findChild("totalAttrText");
        refresh();
    }


    private void refresh() {
        CardCollection.CardUnlockInfo info = model.cardCollection.getCardDisplay(slot);

        // A locked card only switches page; its labels keep whatever text they already had.
        stateController.setPage("state", info.lockState);
        if(!info.lockState.equals("lock")) {
            countText.setText(info.countText);
            descText1.setText(info.rarity);
            descText2.setText(info.valueText);
            attrText.setText(info.attrPercent);
            totalAttrText.setText(info.attrValueText);
        }
    }

}
