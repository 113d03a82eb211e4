package com.ui;

/**
 * A box given by its six edges.
 */
public class Rect3D {
    public float left, top, right, bottom, front, back;
}
