/*
 * Holds time machine progress: a four-slot card shop keyed "1" to "4" and created at construction,
 * its reset time, owned cards keyed by card id as a string, a chip count and level fields. The
 * count getters turn an id into a key with String.valueOf and return 0 for a card not in the map.
 */
package com.renviro;

import com.badlogic.gdx.utils.ObjectMap;

public class TimeMachineData {
    public static class CardShopData{
        public int cardId;
        public boolean hasSoldOut;
    }

    public ObjectMap<String, CardShopData> cardShopSaleMap = new ObjectMap<>();

    public long cardShopResetTime;

    public ObjectMap<String, CardData> cardDataMap = new ObjectMap<>();

    public static class CardData {
        public int cardId;
        public int count;
        //分解数量上限
        public int limitCount;
    }

    //时间机器碎片数
    public int cardChipCount;
    public int acrossLevel;
    public boolean hasNewCard;

    //当前突破的关卡
    public int worldLevel = 1;

    public TimeMachineData(){
        for (int i = 1; i <= 4; i++) {
            cardShopSaleMap.put(String.valueOf(i),new CardShopData());
        }
    }

    /**
     * Writes the argument to acrossLevel; the worldLevel field is left unchanged.
     */
    public void setAcrossLevel(int worldLevel){
        this.acrossLevel = worldLevel;
    }

    public int getCardCount(int id) {
        CardData data = cardDataMap.get(String.valueOf(id));
        if (data == null)
            return 0;
        return data.count;
    }

    public int getCardLimitCount(int id) {
        CardData data = cardDataMap.get(String.valueOf(id));
        if (data == null)
            return 0;
        return data.limitCount;
    }
}
