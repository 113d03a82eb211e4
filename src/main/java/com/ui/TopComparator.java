/*
 * Orders bounds by top edge: negative when left's top is smaller, zero when they are equal.
 */
package com.ui;

class TopComparator extends ObjectComparator {

	@Override
	public float compare(PivotBounds left, PivotBounds right) {
		return left.getTop() - right.getTop();
	}
}
