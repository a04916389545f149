/*
 * Restarts the controls' three-second auto-hide, then forwards the click to the player's
 * fastForward.
 */
package com.norvabex.source.playback;

import android.view.View;

final class FastForwardListener implements View.OnClickListener {
	final PlaybackControls controls;

	FastForwardListener(PlaybackControls controls) {
		this.controls = controls;
	}

	@Override
	public final void onClick(View v) {
		controls.showWithTimeout(3000);
		controls.player.fastForward();
	}
}
