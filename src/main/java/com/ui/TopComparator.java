package com.ui;

class TopComparator extends BoundsComparator {

	@Override
	public float compare(PivotBounds left, PivotBounds right) {
		return left.getTop() - right.getTop();
	}
}
