/*
 * Integer codes for player states. ERROR is the only negative code, and the rest run upward from
 * IDLE at 0 to PAUSED at 4.
 */
package com.norvabex.source.playback;

/**
 * States of VideoView2's media player (currentState/targetState).
 */
public final class PlaybackState {
	public static final int ERROR = -1;
	public static final int IDLE = 0;
	public static final int PREPARING = 1;
	public static final int PREPARED = 2;
	public static final int PLAYING = 3;
	public static final int PAUSED = 4;
}
