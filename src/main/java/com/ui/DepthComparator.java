/*
 * Compares bounds by vertical center; negative when o1's center Y is smaller.
 */
package com.ui;

class DepthComparator extends ObjectComparator {
    @Override
    public float compare (PivotBounds o1, PivotBounds o2) {
        return o1.getCenterY() - o2.getCenterY();
    }
}
