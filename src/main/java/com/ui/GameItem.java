package com.ui;

/**
 * The pose values of a PoseInfo: a 2x3 world transform, rows (x, ax) and (y, ay), translation
 * (skewX, skewY).
 */
public class GameItem {
    public float x, y, ax, ay, skewX, skewY;
}
