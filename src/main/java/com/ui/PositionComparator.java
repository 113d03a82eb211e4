/*
 * Compares o1's vertical center with o2's bottom edge; negative means smaller Y.
 */
package com.ui;

class PositionComparator extends ObjectComparator {
    @Override
    public float compare (PivotBounds o1, PivotBounds o2) {
        return o1.getCenterY() - o2.getBottom();
    }
}
