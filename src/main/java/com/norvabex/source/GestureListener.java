/*
 * Receives a touch's down and up points; its result becomes the touch handler's return value.
 */
package com.norvabex.source;

public interface GestureListener {
	public abstract boolean onSwipe(float downX, float upX, float downY,
			float upY);

}
