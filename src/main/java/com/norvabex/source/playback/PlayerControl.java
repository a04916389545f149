/*
 * Playback contract driven by PlaybackControls and its listeners; the controls treat positions and
 * durations as milliseconds when formatting them with formatTime.
 */
package com.norvabex.source.playback;

public interface PlayerControl {

	void play();

	void pause();

	int getDuration();

	int getCurrentPosition();

	void seekTo(long position);

	boolean isPlaying();

	int getBufferPercentage();

	boolean canPause();

	boolean canPrevious();

	boolean canNext();

	void setVolume(float volume);

	void setDisplayLayout(int displayLayout);

	void setLocked(boolean locked);

	void setRepeat(boolean repeat);

	boolean isRepeat();

	void stop();

	void rewind();

	void fastForward();

}
