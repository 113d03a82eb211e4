/*
 * Reward sources, each with an int value that differs from its ordinal; OfflineReward, for
 * example, has ordinal 7 and value 1.
 */
package com.zennerel.idle.color.jelly;

public enum RewardPoint {
    SpeedBuff(2),
    MergeBuff(3),
    AttackBuff(4),
    GoldBuff(5),
    ShopGold(6),
    ShopDiamond1(7),
    ShopDiamond2(8),
    OfflineReward(1),
    CardShop(9),
    Balloon(10);

    public final int value;

    RewardPoint(int i) {
        this.value = i;
    }
}
