/*
 * The controller's seekTo field is the state shared by these callbacks. onProgress overwrites it
 * on every report, and onPaused and onStopped save whatever it holds, so a saved position is the
 * one from the last progress event before the pause or stop.
 */
package com.norvabex.source.video;

import com.player.events.PlaybackListener;

/**
 * VLC counterpart of PlayerEventHandler. It keeps the played position in the controller, saves it
 * when the player pauses or closes, prepares the video ad when a video starts and goes on to the
 * next item at the end.
 */
final class VlcPlayListener implements PlaybackListener {
	final PlaybackController controller;

	VlcPlayListener(PlaybackController controller) {
		this.controller = controller;
	}

	@Override
	public final void onStarted() {
		PlaybackController.prepareAd(controller);
	}

	@Override
	public final void onProgress(long progress, boolean isBuffering, boolean isPlaying) {
		// Only the position is kept; the buffering and playing flags are ignored.
		controller.seekTo = progress;
	}

	@Override
	public final void onPaused() {
		controller.saveProgress(controller.seekTo);
	}

	@Override
	public final void onStopped() {
		controller.saveProgress(controller.seekTo);
	}

	@Override
	public final void onCompleted() {
		NextRunnable.playNext(controller);
	}

	// A source the player cannot open is reported as a failed source and the player closes.
	@Override
	public final void onError() {
		controller.reportPlay();
		// The static listener field is cleared before finish is called on the player.
		VlcPlayer.playListener = null;
		VlcPlayer.getInstance().finish();
	}
}
