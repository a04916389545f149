/*
 * Toggles the shared locked flag and swaps the lock icon. It enables or disables the seek bar and
 * every other control button to match, then restarts the three-second auto-hide.
 */
package com.norvabex.source.playback;

import android.view.View;

import com.norvabex.source.BubbleDrawables;

final class LockListener implements View.OnClickListener {

	final PlaybackControls controls;

	LockListener(PlaybackControls controls) {
		this.controls = controls;
	}

	@Override
	public final void onClick(View v) {
		controls.locked = !controls.locked;
		if (controls.locked) {
			controls.lockButton.setImageResource(BubbleDrawables.lockedIcon);
		} else {
			controls.lockButton.setImageResource(BubbleDrawables.unlockedIcon);
		}
		controls.player.setLocked(!controls.locked);
		// The lock button itself is never disabled here, so it stays usable for unlocking.
		controls.seekBar.setEnabled(!controls.locked);
		controls.muteButton.setEnabled(!controls.locked);
		controls.rewindButton.setEnabled(!controls.locked);
		controls.playPauseButton.setEnabled(!controls.locked);
		controls.fastForwardButton.setEnabled(!controls.locked);
		controls.aspectButton.setEnabled(!controls.locked);
		controls.repeatButton.setEnabled(!controls.locked);
		controls.showWithTimeout(3000);
	}
}
