/*
 * Plain player totals: open counts, gold as a BezierPoint built from "20", diamonds, and kill and
 * cube-purchase counters.
 */
package com.renviro;

import com.ui.BezierPoint;

public class GameData {
    public int todayOpenCount = 0;
    public int openCount = 0;
    public BezierPoint gold = new BezierPoint("20");
    public int diamond = 0;

    public int killCandyTotal = 0;//杀死糖果数
    public int todayKillCandy = 0;
    public int killBossTotal = 0;//击杀BOSS数
    public int buyCubeCount = 0;

}
