/*
 * Holds time machine card settings in int-keyed tables and an ascending-use list of across levels,
 * with lookups by card id. The count and exchange getters return 0 for an unknown id, and the
 * description getters return an empty string.
 */
package com.renviro;

import com.badlogic.gdx.utils.IntMap;

public class TimeMachineConfig {
    public static class CardMeta{
        public float weight;
        //收获货币保底购买的碎片数上限
        public int maxCount;
        //时间机器商店卡牌价格
        public int diamondPrice;
        //碎片分解后兑换
        public int diamondExchange;
        public int attr;
        public int attrId;
    }

    public static class AttrDescMeta{
        public String desc1;
        public String desc2;
    }

    public IntMap<CardMeta> cardMap;

    public IntMap<AttrDescMeta> cardAttrDescMap;

    public int[] acrossLvList;

    public int getMaxCount(int id){
        CardMeta meta = cardMap.get(id);
        if (meta!=null)
            return meta.maxCount;
        return 0;
    }

    public int getDiamondExchange(int id){
        CardMeta meta = cardMap.get(id);
        if (meta!=null)
            return meta.diamondExchange;
        return 0;
    }

    /**
     * Returns the first entry greater than worldLevel in array order, or -1 when there is none.
     * With {10, 20, 30}, level 10 gives 20 and level 30 gives -1. This is the next level only when
     * the list is ascending.
     */
    public int getNextAcrossLevel(int worldLevel){
        for (int i = 0; i < acrossLvList.length; i++) {
            if (acrossLvList[i]>worldLevel)
                return acrossLvList[i];
        }
        return -1;
    }

    public String getAttrDesc1(int id){
        CardMeta meta = cardMap.get(id);
        if (meta==null)
            return "";
        // A known card's attrId must exist in cardAttrDescMap. Otherwise get returns null and
        // reading desc1 throws.
        return cardAttrDescMap.get(meta.attrId).desc1;
    }

    public String getAttrDesc2(int id){
        CardMeta meta = cardMap.get(id);
        if (meta==null)
            return "";
        // Needs the same attrId entry as getAttrDesc1.
        return cardAttrDescMap.get(meta.attrId).desc2;
    }
}
