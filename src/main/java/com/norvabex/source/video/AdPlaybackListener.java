/*
 * Ad callback that restarts playback in the current VlcPlayer when onAdFinish fires. If no player
 * instance exists at that moment, it does nothing.
 */
package com.norvabex.source.video;

import com.alteto.listener.OnceADListener;

/**
 * Resumes the video in the running VlcPlayer once the video ad has finished or failed.
 */
final class AdPlaybackListener implements OnceADListener {
	final PlaybackController controller;

	AdPlaybackListener(PlaybackController controller) {
		this.controller = controller;
	}

	@Override
	public final void onAdFinish() {
		if (VlcPlayer.getInstance() != null) {
			VlcPlayer.getInstance().play();
		}
	}
}
