package unnamed;

import com.ui.GObject;
import com.zennerel.idle.color.jelly.JellyGame;

/**
 * One card ("card/卡片", node type "CardItemInfoNode"): rarity and attribute texts, the attribute
 * bonus, icon and background pages by attribute and rarity, and a count.
 */
public class CardGroup extends GObject {

    public void setCardId(int cardId) {
        CardCollection.CardDetail detail = ((JellyGame) app).gameLogic.cardCollection.getCardDetail(cardId);
        findChild("descText1").setText(detail.imageName);
        findChild("descText2").findChild("descText2").setText(detail.title);
        findChild("descText2").findChild("attrText").setText(detail.attrPercent);
        stateController.setSelectedIndex("icon", detail.attrIndex);
        stateController.setSelectedIndex("bg", detail.rarityIndex);
    }

    public void setCount(int count) {
        findChild("countText").setText("x" + count);
    }
}
