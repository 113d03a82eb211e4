/*
 * Tracks owned cards in a persisted TimeMachineData record, keyed by the card id as a string, and
 * derives display info, attribute totals and weighted random draws from it plus the card config
 * table. load must run before anything else: it binds the LoadTask, casts its value to the data
 * and builds the first attribute summary. addCard and addCardLimit change an entry and then call
 * profile.finish(true) to store the change; addCard also raises the new-card flag and rebuilds
 * attributeSummary. Rarity comes from the thousands digit of the card id and drives the rarity
 * labels, the rarity indexes and the rarity-filtered draws.
 */
package unnamed;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;
import com.ui.UIUtils;
import com.renviro.TimeMachineConfig;
import com.renviro.TimeMachineData;
import com.zennerel.idle.color.jelly.GameModel;
import com.zennerel.idle.color.jelly.LoadTask;

/**
 * 卡牌集合管理器。
 * 管理获得的所有卡牌数据，包括：
 * 卡牌获取、属性计算（属性类型+加成数值）、上限管理、随机抽卡。
 */
public class CardCollection extends BaseGuide {

    /**
     * Display fields for one card; when the card is not owned only lockState is set and every
     * other field keeps its default.
     */
    public static class CardUnlockInfo {
        public String lockState;
        public String attrPercent;
        public String attrValueText;
        public String countText;
        public String rarity;
        public String valueText;
        public int rarityIndex;
        public int attrIndex;
    }

    /**
     * Detail fields for one card, filled from config whether or not the card is owned.
     */
    public static class CardDetail {
        public String attrPercent;
        public String rarity;
        public String imageName;
        public String title;
        public int rarityIndex;
        public int attrIndex;
    }

    /** 各属性总加成 */
    public static class AttributeSummary {
        /**
         * attrTotal1 to attrTotal9 hold the summed bonus for attribute ids 1 to 9.
         */
        public int attrTotal1;
        public int attrTotal2;
        public int attrTotal3;
        public int attrTotal4;
        public int attrTotal5;
        public int attrTotal6;
        public int attrTotal7;
        public int attrTotal8;
        public int attrTotal9;

        /**
         * Same totals keyed by attribute id; an id appears only if at least one card entry with
         * that id exists, and ids outside 1 to 9 are never stored.
         */
        public IntMap<Integer> attrTotalsByAttr = new IntMap<>();
    }

    /** 持久化数据（卡牌存档，包含各卡牌数量和上限信息） */
    private TimeMachineData data;
    /**
     * Latest summary, replaced on every computeAttributes call; it stays null until load has run.
     */
    public CardCollection.AttributeSummary attributeSummary;
    /**
     * Save task for the card data; finish(true) is called on it after each stored change.
     */
    private LoadTask profile;

    /**
     * The order matters: profile must be set before its value is cast to data, and
     * computeAttributes reads data.
     */
    @Override
    void load() {
        profile = sequencer.timeMachine;
        data = (TimeMachineData) profile.getValue();
        computeAttributes();
    }

    /**
     * For an owned card with attr 5 and count 3 this gives attrPercent "5%", attrValueText "15%"
     * (attr times count) and countText "x3"; an unowned card gives only lockState "lock".
     */
    public CardCollection.CardUnlockInfo getCardDisplay(int cardId) {
        CardCollection.CardUnlockInfo display = new CardCollection.CardUnlockInfo();
        if (isCardOwned(cardId)) {
            display.lockState = "unlock";
            display.attrPercent = configTables.timeMachineConfig.cardMap.get(cardId).attr + "%";
            display.attrValueText = getCardAttrValue(cardId) + "%";
            display.countText = "x" + data.getCardCount(cardId);
            display.rarity = configTables.timeMachineConfig.getAttrDesc1(cardId);
            display.valueText = configTables.timeMachineConfig.getAttrDesc2(cardId);
            display.rarityIndex = getRarityIndex(cardId);
            display.attrIndex = getAttrIndex(cardId);
        } else {
            display.lockState = "lock";
        }
        return display;
    }

    /**
     * Unlike getCardDisplay, this does not check ownership. The label comes from cardId / 1000, so
     * 2015 gives 2 and "Rare"; ids outside 1000 to 3999 leave rarity null.
     */
    public CardCollection.CardDetail getCardDetail(int cardId) {
        CardCollection.CardDetail info = new CardCollection.CardDetail();
        info.attrPercent = configTables.timeMachineConfig.cardMap.get(cardId).attr + "%";
        info.imageName = configTables.timeMachineConfig.getAttrDesc1(cardId);
        info.title = configTables.timeMachineConfig.getAttrDesc2(cardId);
        info.rarityIndex = getRarityIndex(cardId);
        info.attrIndex = getAttrIndex(cardId);
        if (cardId / 1000 == 1) {
            info.rarity = "Normal";
        }

        if (cardId / 1000 == 2) {
            info.rarity = "Rare";
        }

        if (cardId / 1000 == 3) {
            info.rarity = "Legendary";
        }


        return info;
    }

    /**
     * Gives "yes" only when the stored new-card flag is set and the achievement module reports
     * unlocked.
     */
    public String getNewCardFlag() {
        return (data.hasNewCard && gameModel.achievementModule.isUnlocked()) ? "yes" : "no";
    }

    /**
     * Zero-based form of the config attrId, so attrId 1 gives 0.
     */
    public int getAttrIndex(int cardId) {
        return configTables.timeMachineConfig.cardMap.get(cardId).attrId - 1;
    }

    /**
     * Zero-based thousands digit, e.g. 3007 gives 2.
     */
    public int getRarityIndex(int cardId) {
        return cardId / 1000 - 1;
    }

    /**
     * An entry with count 0, such as one created only by addCardLimit, counts as not owned; a null
     * map gives false.
     */
    public boolean isCardOwned(int cardId) {
        ObjectMap<String, TimeMachineData.CardData> map = data.cardDataMap;
        if (map == null) {
            return false;
        } else {
            String stringCardId = String.valueOf(cardId);
            return data.cardDataMap.containsKey(stringCardId) && data.cardDataMap.get(stringCardId).count > 0;
        }
    }

    /**
     * Gives 0 for ids missing from the config table; otherwise attr times the owned count.
     */
    private int getCardAttrValue(int cardId) {
        TimeMachineConfig.CardMeta card = configTables.timeMachineConfig.cardMap.get(cardId);
        int effective = 0;
        if (card != null) {
            int count = data.getCardCount(cardId);
            effective = card.attr * count;
        }

        return effective;
    }

    /**
     * Sums count over every entry; limitCount is not included.
     */
    public int getTotalCardCount() {
        int len = 0;

        for (ObjectMap.Entry<String, TimeMachineData.CardData> entry : this.data.cardDataMap) {
            TimeMachineData.CardData card = entry.value;
            len += card.count;
        }

        return len;
    }

    /**
     * Adds count to the existing entry, or starts a new entry from 0. It then sets the new-card
     * flag, rebuilds the attribute totals and stores the data.
     */
    public void addCard(int cardId, int count) {
        TimeMachineData.CardData cardData;
        int totalCount;
        String stringCardId = String.valueOf(cardId);
        if (data.cardDataMap.containsKey(stringCardId)) {
            cardData = data.cardDataMap.get(stringCardId);
            totalCount = cardData.count;
        } else {
            cardData = new TimeMachineData.CardData();
            totalCount = 0;
        }
        // computeAttributes reads card.cardId rather than the map key, so the id must be stored on
        // the entry.
        cardData.cardId = cardId;
        cardData.count = totalCount + count;
        data.cardDataMap.put(stringCardId, cardData);
        setHasNewCard(true);
        computeAttributes();
        profile.finish(true);
    }

    /**
     * Raises limitCount, which isCardMaxed adds to the owned count. It neither sets the new-card
     * flag nor rebuilds attributes, since the totals use count only.
     */
    public void addCardLimit(int cardId, int limit) {
        TimeMachineData.CardData cardData;
        int limitTotal;
        String stringCardId = String.valueOf(cardId);
        if (data.cardDataMap.containsKey(stringCardId)) {
            cardData = data.cardDataMap.get(stringCardId);
            limitTotal = cardData.limitCount;
        } else {
            cardData = new TimeMachineData.CardData();
            limitTotal = 0;
        }
        cardData.cardId = cardId;
        cardData.limitCount = limitTotal + limit;
        data.cardDataMap.put(stringCardId, cardData);
        profile.finish(true);

        UIUtils.debugLog("移除卡牌上限", cardData.cardId, cardData.limitCount);
    }

    /**
     * Acts only when the value changes: it writes the flag, stores the data and fires
     * OnHasNewCardChanged, so a repeated call with the same value does nothing.
     */
    public void setHasNewCard(boolean value) {
        if (data.hasNewCard != value) {
            data.hasNewCard = value;
            profile.finish(true);
            this.gameModel.fireEvent(GameModel.GameEvent.OnHasNewCardChanged);
        }

    }

    /**
     * With max 5, count 3 and limitCount 2 the sum 5 reaches 5, so the card is maxed. A config max
     * of -1 means the card never maxes.
     */
    public boolean isCardMaxed(int cardId) {
        int inCount = this.data.getCardCount(cardId);
        int outCount = this.data.getCardLimitCount(cardId);
        int maxCount = configTables.timeMachineConfig.getMaxCount(cardId);
        if (maxCount == -1) {
            return false;
        } else {
            return inCount + outCount >= maxCount;
        }
    }

    /**
     * Builds a fresh summary from every entry: each entry's attr times count is added to its
     * attribute's total. For example, two cards with attrId 2 worth 10 and 6 give attrTotal2 16
     * and map entry 2 to 16. Attribute ids outside 1 to 9 fall through the switch and are ignored.
     */
    public CardCollection.AttributeSummary computeAttributes() {
        CardCollection.AttributeSummary currentAttributes = new CardCollection.AttributeSummary();

        for (ObjectMap.Entry<String, TimeMachineData.CardData> entry : this.data.cardDataMap) {
            TimeMachineData.CardData card = entry.value;
            int cardId = card.cardId;
            int attrId = configTables.timeMachineConfig.cardMap.get(cardId).attrId;
            int value = getCardAttrValue(cardId);
            switch (attrId) {
                case 1:
                    currentAttributes.attrTotal1 += value;
                    // The running total is written after each addition, so once the loop ends the
                    // map holds the final sum for that attribute.
                    currentAttributes.attrTotalsByAttr.put(attrId, currentAttributes.attrTotal1);
                    break;
                case 2:
                    currentAttributes.attrTotal2 += value;
                    currentAttributes.attrTotalsByAttr.put(attrId, currentAttributes.attrTotal2);
                    break;
                case 3:
                    currentAttributes.attrTotal3 += value;
                    currentAttributes.attrTotalsByAttr.put(attrId, currentAttributes.attrTotal3);
                    break;
                case 4:
                    currentAttributes.attrTotal4 += value;
                    currentAttributes.attrTotalsByAttr.put(attrId, currentAttributes.attrTotal4);
                    break;
                case 5:
                    currentAttributes.attrTotal5 += value;
                    currentAttributes.attrTotalsByAttr.put(attrId, currentAttributes.attrTotal5);
                    break;
                case 6:
                    currentAttributes.attrTotal6 += value;
                    currentAttributes.attrTotalsByAttr.put(attrId, currentAttributes.attrTotal6);
                    break;
                case 7:
                    currentAttributes.attrTotal7 += value;
                    currentAttributes.attrTotalsByAttr.put(attrId, currentAttributes.attrTotal7);
                    break;
                case 8:
                    currentAttributes.attrTotal8 += value;
                    currentAttributes.attrTotalsByAttr.put(attrId, currentAttributes.attrTotal8);
                    break;
                case 9:
                    currentAttributes.attrTotal9 += value;
                    currentAttributes.attrTotalsByAttr.put(attrId, currentAttributes.attrTotal9);
            }
        }

        // The stored summary is replaced, not merged, so it always reflects the current entries.
        this.attributeSummary = currentAttributes;
        return currentAttributes;
    }

    /**
     * The weighted pick is made by UIUtils.randomWeightedKey over an insertion-ordered pool of
     * card id to weight.
     */
    public int drawRandomCard() {
        OrderedMap<Integer, Float> pool = new OrderedMap<>();

        for (IntMap.Entry<TimeMachineConfig.CardMeta> entry : configTables.timeMachineConfig.cardMap) {
            TimeMachineConfig.CardMeta meta = entry.value;
            // Zero-weight cards are left out here, while the rarity-filtered draws below include
            // them. Maxed cards are left out of every draw; with none left a draw gives 0.
            if (meta.weight != 0.0F && !this.gameModel.cardCollection.isCardMaxed(entry.key)) {
                pool.put(entry.key, meta.weight);
            }
        }

        return UIUtils.randomWeightedKey(pool);
    }

    /**
     * The pool is limited to ids whose thousands digit equals rarity; for example, rarity 2
     * selects ids 2000 to 2999 that are not maxed.
     */
    public int drawRandomCardByRarity(int rarity) {
        OrderedMap<Integer, Float> pool = new OrderedMap<>();

        for (IntMap.Entry<TimeMachineConfig.CardMeta> entry : configTables.timeMachineConfig.cardMap) {
            int key = entry.key;
            if (key / 1000 == rarity && !this.gameModel.cardCollection.isCardMaxed(key)) {
                TimeMachineConfig.CardMeta meta = entry.value;
                pool.put(key, meta.weight);
            }
        }

        return UIUtils.randomWeightedKey(pool);
    }

    /**
     * Same as drawRandomCardByRarity but accepts either of two rarities; passing the same value
     * twice gives the single-rarity pool.
     */
    public int drawRandomCardByRarities(int rarity1, int rarity2) {
        OrderedMap<Integer, Float> pool = new OrderedMap<>();

        for (IntMap.Entry<TimeMachineConfig.CardMeta> entry : configTables.timeMachineConfig.cardMap) {
            int key = entry.key;
            int rarity = key / 1000;
            if ((rarity == rarity1 || rarity == rarity2) && !this.gameModel.cardCollection.isCardMaxed(key)) {
                TimeMachineConfig.CardMeta meta = entry.value;
                pool.put(key, meta.weight);
            }
        }

        return UIUtils.randomWeightedKey(pool);
    }


}
