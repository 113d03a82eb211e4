package com.renviro;

import com.badlogic.gdx.utils.Array;

/**
 * Ids of the in-app products bought (the ShopConfig recharge keys).
 */
public class IapData {
    public Array<Integer> purchasedIds = new Array<>();
}
