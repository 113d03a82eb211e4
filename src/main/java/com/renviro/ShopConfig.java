/*
 * Holds shop settings in two int-keyed tables, video rewards and recharge products. Each recharge
 * entry picks its product id and price text by platform: it uses the iOS fields when Gdx.app
 * reports iOS and the plain fields otherwise. The outer lookups find a recharge entry by its type
 * string and pass the call on to it.
 */
package com.renviro;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.IntMap;

public class ShopConfig {
    public IntMap<ShopVideoConfig> video;

    public static class ShopVideoConfig{
        public String type;
        public int rewardCount;
    }

    public IntMap<ShopRechargeConfig> recharge;

    public static class ShopRechargeConfig{
        public String type;
        public String productId;
        public String priceText;
        public String productIdIOS;
        public String priceTextIOS;
        public int iapId;
        public String descText;
        public String getProductId() {
            if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                return productIdIOS;
            } else {
                return productId;
            }
        }
        public String getPriceText() {
            if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                return priceTextIOS;
            } else {
                return priceText;
            }
        }
    }

    /**
     * A linear scan over recharge in which the first entry whose type equals the argument wins.
     * Every entry must have a non-null type, since equals is called on it. When nothing matches,
     * the string "$0" is returned.
     */
    public String getPriceText(String type) {
        for (IntMap.Entry<ShopRechargeConfig>node:recharge){
            if (node.value.type.equals(type))
                return node.value.getPriceText();
        }
        return "$0";
    }

    /**
     * Uses the same scan as getPriceText, and it also returns "$0" when no type matches.
     */
    public String getProductId(String type) {
        for (IntMap.Entry<ShopRechargeConfig>node:recharge){
            if (node.value.type.equals(type))
                return node.value.getProductId();
        }
        return "$0";
    }
}
