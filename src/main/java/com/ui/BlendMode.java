package com.ui;

/**
 * A pair of GL blend factors for drawing a quad.
 */
public class BlendMode {
    public int src, dst;
}
