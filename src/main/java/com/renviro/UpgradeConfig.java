/*
 * Turns a per-level attribute table into totals and costs for upgrades. The last lvAttr row's
 * level is the cycle length, so lvAttr must be non-empty with a non-zero last level and rows in
 * ascending level order. Each method splits a level into whole cycles and a remainder, then
 * compares the remainder strictly against each row's level.
 */
package com.renviro;

import com.badlogic.gdx.utils.IntMap;
import com.ui.BezierPoint;

public class UpgradeConfig {
    public static class LevelAttr {
        public int level;
        public int id1;
        public int id2;
        public int id3;
        public int id4;
    }
    public static class Item {
        public int unlockLv;
        public String name;
        public String infoTitle;
        public String descText;
    }
    public LevelAttr[] lvAttr;
    public IntMap<Item> itemMap;

    /**
     * Reads column id 1 to 4 of row index. Id 0 or any other value gives 0.
     */
    public int getLevelAttrValue(int index, int id) {
        LevelAttr attr = lvAttr[index];
        switch (id) {
            default:
            case 0:
                return 0;
            case 1:
                return attr.id1;
            case 2:
                return attr.id2;
            case 3:
                return attr.id3;
            case 4:
                return attr.id4;
        }
    }

    /**
     * Whole cycles add the full column sum each; the remainder adds rows strictly below it; then
     * the total is divided by 100. With levels {10, 20, 30} and values {5, 10, 15}, level 45 gives
     * 1 cycle (30) plus a remainder of 15 past row 10 (5), so 35 becomes 0.35.
     */
    public float getAttrTotal(int toLevel, int id) {
        int levelIndex = lvAttr.length - 1;
        int maxLevel = lvAttr[levelIndex].level;
        int times = toLevel / maxLevel;
        int leftLevel = toLevel - maxLevel * times;

        float total1 = 0;
        if(times>0){
            for (int i = 0;i< lvAttr.length;i++){
                total1 += getLevelAttrValue(i, id);
            }
            total1 = total1 * times;
        }
        for (int i = 0;i< lvAttr.length;i++){
            if(leftLevel>lvAttr[i].level){
                total1 += getLevelAttrValue(i, id);
            }
        }
        return total1 / 100f;
    }

    public int getMaxLevel() {
        int index = lvAttr.length - 1;
        return lvAttr[index].level;
    }

    /**
     * With levels {10, 20, 30}, 25 gives 20, 5 gives 0, and an exact multiple such as 60 gives 30.
     */
    public int getLevelBonus(int level) {
        int maxLevel = getMaxLevel();
        int times = level / maxLevel;
        int leftLevel = level - maxLevel * times;
        if(leftLevel==0)
            return lvAttr[lvAttr.length-1].level;
        int bonus=0;
        for (int i = 0;i< lvAttr.length;i++){
            if(leftLevel>lvAttr[i].level){
                bonus = lvAttr[i].level;
            }
        }
        return bonus;
    }

    /**
     * With first row 10 and a maximum of 30, 5 is true, while 35 and 30 are false.
     */
    public boolean isLevelBoundary(int level){
        int maxLevel = getMaxLevel();
        int times = level / maxLevel;
        int leftLevel = level - maxLevel * times;
        if(leftLevel==0)
            return false;
        if(times==0&&leftLevel<lvAttr[0].level){
            return true;
        }
        return false;
    }

    /**
     * Ids outside 1 to 4 keep a multiplier of 1.
     */
    public float getMultiplier(int id){
        float multiplier=1;
        switch (id) {
            case 1:
                multiplier=7;
                break;
            case 2:
                multiplier=4;
                break;
            case 3:
                multiplier=6;
                break;
            case 4:
                multiplier=5;
                break;
        }
        return multiplier;
    }

    /**
     * With levels {10, 20, 30}, 15 gives 20, 5 gives the first row's 10, and an exact multiple
     * gives the maximum.
     */
    public int getNextLevelThreshold(int level){
        int maxLevel = getMaxLevel();
        int times = level/maxLevel;
        int leftLevel = level-maxLevel*times;
        if(leftLevel==0)
            return maxLevel;
        int realLevel = lvAttr[0].level;
        for (int i = 0; i < lvAttr.length; i++) {
            if(leftLevel>lvAttr[i].level){
                if(lvAttr[i+1]!=null){
                    realLevel=lvAttr[i+1].level;
                }
            }
        }
        return realLevel;
    }

    /**
     * Toward 45 with a total of 0.35, 45 times 1.35 is 60.75. It truncates to 60 before scale gets
     * 7 for id 1.
     */
    public BezierPoint getUpgradeCost(int toLevel, int upId) {
        float ratio = getAttrTotal(toLevel, upId) + 1;
        return new BezierPoint((int)(toLevel * ratio)).scale(getMultiplier(upId));
    }
}
