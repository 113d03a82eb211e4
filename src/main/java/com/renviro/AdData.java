/*
 * Holds ad state with no logic of its own: string-keyed play counts, buff entries with level,
 * duration and pause flag, shop video reset times and button intervals, plus total and daily
 * finish counts.
 */
package com.renviro;

import com.badlogic.gdx.utils.ObjectMap;

public class AdData {

    public ObjectMap<String, Integer> playCount = new ObjectMap<>();
    public ObjectMap<String, BuffData> buffDataMap = new ObjectMap<>();
    public ObjectMap<String, ShopVideoData> shopVideoDataMap = new ObjectMap<>();
    public int totalVideoFinishCount;
    public int dailyVideoFinishCount;
    public static class BuffData{
        public int level;
        public int duration;
        public boolean isPause;
    }
    public static class ShopVideoData{
        public long resetTime;
    }
    //广告按钮显示间隔
    public ObjectMap<String,Integer> m_intervals = new ObjectMap<>();
}
