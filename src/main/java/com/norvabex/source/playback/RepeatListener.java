/*
 * Flips the player's repeat flag, then picks the icon from the value the player reports back
 * rather than the requested one, and restarts the auto-hide.
 */
package com.norvabex.source.playback;

import android.view.View;

import com.norvabex.source.BubbleDrawables;

final class RepeatListener implements View.OnClickListener {

	final PlaybackControls controls;

	RepeatListener(PlaybackControls controls) {
		this.controls = controls;
	}

	@Override
	public final void onClick(View v) {
		boolean repeat = !controls.player.isRepeat();
		controls.player.setRepeat(repeat);
		if (controls.player.isRepeat()) {
			controls.repeatButton.setImageResource(BubbleDrawables.repeatOnIcon);
		} else {
			controls.repeatButton.setImageResource(BubbleDrawables.repeatOffIcon);
		}
		controls.showWithTimeout(3000);
	}
}
