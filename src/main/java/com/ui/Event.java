package com.ui;

/**
 * A touch: x and y in the space of the node that receives it, stageX and stageY on the stage.
 */
public class Event {
    public float x, y;
    public float stageX, stageY;
}
