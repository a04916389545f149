/*
 * Runnable that hands its owner's controller to NextRunnable.playNext, so a natural end and an
 * explicit next share one step-or-end path.
 */
package com.norvabex.source.video;

/**
 * Posted when a video ends without error: continues with the next item, as NextRunnable.
 */
final class CompletionRunnable implements Runnable {
	final PlayerEventHandler owner;

	CompletionRunnable(PlayerEventHandler owner) {
		this.owner = owner;
	}

	public final void run() {
		NextRunnable.playNext(owner.controller);
	}
}
