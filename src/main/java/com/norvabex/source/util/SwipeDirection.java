/*
 * Integer codes for swipe directions. NONE is 0, so an int that was never assigned reads as no
 * swipe.
 */
package com.norvabex.source.util;

/**
 * Swipe directions worked out by MainActivity.onSwipe.
 */
public final class SwipeDirection {
	public static final int NONE = 0;
	public static final int UP = 1;
	public static final int DOWN = 2;
	public static final int LEFT = 3;
	public static final int RIGHT = 4;
}
