/*
 * Runnable that asks the owner's controller to step back. Only when the step succeeds does it save
 * 0 and start the new item from 0; a refused step leaves playback as it was.
 */
package com.norvabex.source.video;

/**
 * Posted by PlayerEventHandler.onPrevious: plays the previous part or group from its start. At the
 * first item nothing more is played.
 */
final class PreviousRunnable implements Runnable {
	final PlayerEventHandler owner;

	PreviousRunnable(PlayerEventHandler owner) {
		this.owner = owner;
	}

	public final void run() {
		PlaybackController controller = owner.controller;
		if (controller.previous()) {
			controller.saveProgress(0);
			controller.playCurrent(0);
		}
	}
}
