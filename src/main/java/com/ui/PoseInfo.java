package com.ui;

/**
 * Where a node stands in the world, for skeleton nodes that follow it or a bone: tick changes
 * whenever item does.
 */
public class PoseInfo {
    public int tick, refTick, version, prevVersion;
    public GameItem item = new GameItem();
    public boolean hasOffset;
    public float offsetX, offsetY;
    public float scaleX = 1, scaleY = 1;
}
