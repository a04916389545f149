/*
 * Callback contract for player events: prepared, completed, error, finished, and requests to step
 * to the next or previous item.
 */
package com.norvabex.source.playback;

/**
 * Events VideoView2 reports to its owner; MVideoActivity hands them to PlayerEventHandler.
 */
public interface PlayerListener {

	void onPrepared();

	void onCompletion();

	void onError();

	void onFinish();

	void onNext();

	void onPrevious();

}
