/*
 * Pauses and stops the player or starts it, based on isPlaying. It then sets the icon from the
 * player's new state and restarts the auto-hide.
 */
package com.norvabex.source.playback;

import android.view.View;

final class PlayPauseListener implements View.OnClickListener {

	final PlaybackControls controls;

	PlayPauseListener(PlaybackControls controls) {
		this.controls = controls;
	}

	@Override
	public final void onClick(View v) {
		if (controls.player.isPlaying()) {
			controls.player.pause();
			controls.player.stop();
		} else {
			controls.player.play();
		}
		controls.updatePlayIcon();
		controls.showWithTimeout(3000);
	}
}
