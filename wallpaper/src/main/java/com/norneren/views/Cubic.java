/*
 * At half the time, t = d/2, it already returns b + 0.875c.
 */
package com.norneren.views;

/**
 * Cubic ease-out: fast at first, slowing to a stop. t runs from 0 to d, the result from b to b + c.
 */
final class Cubic {

	static float easeOut(float t, float b, float c, float d) {
		t = t / d - 1;
		return c * (t * t * t + 1) + b;
	}
}
