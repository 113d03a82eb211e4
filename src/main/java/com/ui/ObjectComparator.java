package com.ui;

/**
 * Orders two bounds; the sign of the result gives the order.
 */
abstract class ObjectComparator {
    public abstract float compare(PivotBounds first, PivotBounds second);
}
