/*
 * Holds task progress: a string-keyed map of per-task records with id, state, nextId and target
 * count, plus login, online-time, video and click counters and four upCubeLeLevel counters.
 */
package com.renviro;

import com.badlogic.gdx.utils.ObjectMap;

public class TaskData {
    public static class ItemData {
        public int id;
        public int state;
        public int nextId;
        public int targetCount;
    }

    public ObjectMap<String, ItemData> tasks = new ObjectMap<>();
    public int loginDay;
    public int todayOnlineSecond=0;
    public int openAutoCount;
    public int openSpeedCount;
    public int clickUFOCount;
    public int watchVideoCount;
    public int todayVideoCount;
    public int haveCubeLevel;
    public int upCubeLeLevelA;
    public int upCubeLeLevelB;
    public int upCubeLeLevelC;
    public int upCubeLeLevelD;
}
