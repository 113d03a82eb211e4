/*
 * Plain settings holder: open levels for speed, attack, gold and merge buffs, check-in and tasks,
 * and balloon show interval with open levels with and without ads.
 */
package com.renviro;

public class ValueConfig {
    public static class Common {
        public int speed_buff_level;
        public int attack_buff_level;
        public int gold_buff_level;
        public int merge_buff_level;
        public int checkin_open_level;
        public int task_open_level;
    }
    public Common common;

    public static class BalloonValue {
        public int show_interval;
        public int ad_open_level;
        public int no_ad_open_level;
        public int open_level;
    }
    public BalloonValue balloon;
}
