/*
 * Stores a rectangle with rotation and alpha. When usePivot is set, pivotX and pivotY are
 * fractions of the size that choose which point of the box x and y refer to. The edge getters turn
 * that anchor into edges; with usePivot off, x and y are the left and top edges.
 */
package com.ui;

class PivotBounds {
    float x, y, width, height, rotation, alpha;
    float pivotX;
    float pivotY;
    boolean usePivot;

    /**
     * The defaults give a 100 by 100 box with alpha 0.
     */
    public PivotBounds() {
        x = 0;
        y = 0;
        width = 100;
        height = 100;
        rotation = 0;
        alpha = 0;
        pivotX = 0;
        pivotY = 0;
        usePivot = false;
    }

    /**
     * Clears only position and pivot; size, rotation and alpha keep their values.
     */
    public void reset() {
        x = 0;
        y = 0;
        pivotX = 0;
        pivotY = 0;
        usePivot = false;
    }

    public float getLeft() {
        float pivot = 0.0F;
        if (usePivot) {
            pivot = pivotX;
        }

        // Example: x 50, width 100 and pivotX 0.5 give left 0, while getRight gives 100 and
        // getCenterX gives 50.
        return x + (0.0F - pivot) * width;
    }

    public float getRight() {
        float pivot = 0.0F;
        if (usePivot) {
            pivot = pivotX;
        }

        return x + (1.0F - pivot) * width;
    }

    public float getCenterX() {
        float pivot = 0.0F;
        if (usePivot) {
            pivot = pivotX;
        }

        return x + (0.5F - pivot) * width;
    }

    public float getTop() {
        float pivot = 0.0F;
        if (usePivot) {
            pivot = pivotY;
        }

        return y + (0.0F - pivot) * height;
    }

    public float getBottom() {
        float pivot = 0.0F;
        if (usePivot) {
            pivot = pivotY;
        }

        // Bottom is top plus height, so y grows downward.
        return y + (1.0F - pivot) * height;
    }

    public float getCenterY() {
        float pivot = 0.0F;
        if (usePivot) {
            pivot = pivotY;
        }

        return y + (0.5F - pivot) * height;
    }

    /**
     * Position, size and pivot come from the bounds, while rotation and alpha come from the
     * object itself.
     */
    public PivotBounds copyFrom(GObject obj) {
        x = obj.bounds.x;
        y = obj.bounds.y;
        width = obj.bounds.width;
        height = obj.bounds.height;
        pivotX = obj.bounds.pivotX;
        pivotY = obj.bounds.pivotY;
        usePivot = obj.bounds.usePivot;
        rotation = obj.rotation;
        alpha = obj.alpha;
        return this;
    }

    /**
     * Copies every field and returns this so calls can be chained.
     */
    public PivotBounds copyFrom(PivotBounds other) {
        x = other.x;
        y = other.y;
        width = other.width;
        height = other.height;
        pivotX = other.pivotX;
        pivotY = other.pivotY;
        usePivot = other.usePivot;
        rotation = other.rotation;
        alpha = other.alpha;
        return this;
    }
}
