/*
 * Count is declared last, so its ordinal equals the number of kinds before it.
 */
package com.ui;

enum PropertyKind {
	Display,
	XY,
	Size,
	Look,
	Color,
	Animation,
	Text,
	Icon,
	Count
}
