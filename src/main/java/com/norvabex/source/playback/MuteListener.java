/*
 * Toggles the shared muted flag, sets the player volume to 0 or 1 to match, swaps the mute icon
 * and restarts the auto-hide.
 */
package com.norvabex.source.playback;

import android.view.View;

import com.norvabex.source.BubbleDrawables;

final class MuteListener implements View.OnClickListener {

	final PlaybackControls controls;

	MuteListener(PlaybackControls controls) {
		this.controls = controls;
	}

	@Override
	public final void onClick(View v) {
		controls.muted = !controls.muted;
		if (controls.muted) {
			// This is the player's own volume, set through a different call from the music-stream
			// mute used while dragging the seek bar.
			controls.player.setVolume(0.0f);
		} else {
			controls.player.setVolume(1.0f);
		}
		if (controls.muted) {
			controls.muteButton.setImageResource(BubbleDrawables.mutedIcon);
		} else {
			controls.muteButton.setImageResource(BubbleDrawables.unmutedIcon);
		}
		controls.showWithTimeout(3000);
	}
}
