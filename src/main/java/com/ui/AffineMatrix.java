package com.ui;

/**
 * A 2D affine transform: a point (u, v) maps to (a*u + c*v + tx, b*u + d*v + ty).
 */
public class AffineMatrix {
    public float a = 1, b, c, d = 1, tx, ty;

    public void set(float a, float b, float c, float d, float tx, float ty) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.tx = tx;
        this.ty = ty;
    }
}
