/*
 * Copies all six edge values of a Rect3D into a new Padding, replacing the zero defaults.
 */
package com.ui;

class Padding {
	float left = 0f;
	float top = 0f;
	float right = 0f;
	float bottom = 0f;
	float front = 0f;
	float back = 0f;

	public Padding(Rect3D rect3d2) {
		this.left = rect3d2.left;
		this.top = rect3d2.top;
		this.right = rect3d2.right;
		this.bottom = rect3d2.bottom;
		this.front = rect3d2.front;
		this.back = rect3d2.back;
	}
}
