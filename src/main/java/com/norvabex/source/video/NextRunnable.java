/*
 * Holds the step-forward routine shared with CompletionRunnable and VlcPlayListener. playNext asks
 * the controller to advance; on success it saves 0 and starts the new item at 0, and when no step
 * is possible the controller ends playback instead.
 */
package com.norvabex.source.video;

/**
 * Posted by PlayerEventHandler.onNext: plays the next part or group from its start, or ends
 * playback after the last one.
 */
final class NextRunnable implements Runnable {
	final PlayerEventHandler owner;

	NextRunnable(PlayerEventHandler owner) {
		this.owner = owner;
	}

	// Saving 0 after the step records the new item, so a later resume starts there.
	static void playNext(PlaybackController controller) {
		if (controller.next()) {
			controller.saveProgress(0);
			controller.playCurrent(0);
		} else {
			controller.handlePlaybackEnd();
		}
	}

	public final void run() {
		playNext(owner.controller);
	}
}
