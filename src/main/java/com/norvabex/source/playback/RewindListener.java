/*
 * Forwards a click to the player's rewind and does not restart the controls' auto-hide timer.
 */
package com.norvabex.source.playback;

import android.view.View;

final class RewindListener implements View.OnClickListener {

	final PlaybackControls controls;

	RewindListener(PlaybackControls controls) {
		this.controls = controls;
	}

	@Override
	public final void onClick(View v) {
		controls.player.rewind();
	}
}
