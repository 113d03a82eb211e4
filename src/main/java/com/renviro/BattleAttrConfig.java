/*
 * Holds monster HP settings: four coefficients in MonsterHp and a table of level and ratio pairs
 * that getMonsterHpRatio searches for a wave count.
 */
package com.renviro;

public class BattleAttrConfig {
    public MonsterHp monsterHp;
    public static class MonsterHp {
        public float a;
        public float b;
        public float c;
        public float d;
    }
    public MonsterHpFix[] monsterHpFixes;
    public static class MonsterHpFix {
        public int level;
        public float ratio;
    }

    /**
     * Scans every entry and keeps the ratio of the last one whose level is at or below waveCount.
     * With fixes {5, 1.2} and {10, 1.5}, wave 7 gives 1.2, wave 12 gives 1.5 and wave 3 keeps the
     * default 1. Array order decides the winner, and monsterHpFixes must not be null.
     */
    public float getMonsterHpRatio(int waveCount) {
        float ratio = 1;
        for (int i = 0; i < monsterHpFixes.length; i++) {
            if (waveCount >= monsterHpFixes[i].level) {
                ratio = monsterHpFixes[i].ratio;
            }
        }
        return ratio;
    }
}
