/*
 * Handles the two timed jobs the controls post. FADE_OUT hides the overlay. SHOW_PROGRESS copies
 * the player's position, duration and buffer level into the seek bar and texts. It then reposts
 * itself while the overlay is showing and no drag is in progress, which is what makes the loop
 * run.
 */
package com.norvabex.source.playback;

import android.os.Handler;
import android.os.Message;

final class UpdateHandler extends Handler {

	final PlaybackControls controls;

	public static final int FADE_OUT = 1;
	public static final int SHOW_PROGRESS = 2;

	UpdateHandler(PlaybackControls controls) {
		this.controls = controls;
	}

	@Override
	public final void handleMessage(Message msg) {
		int position;
		long pos;

		switch (msg.what) {
		case FADE_OUT:
			controls.hide();
			break;

		case SHOW_PROGRESS:
			pos = 0;
			if (controls.player != null && !controls.dragging) {
				position = controls.player.getCurrentPosition();
				int duration = controls.player.getDuration();
				if (controls.seekBar != null) {
					// Skips the division when duration is 0 or less; position 30000 of 120000
					// gives 250 on the 0..1000 bar.
					if (duration > 0) {
						// use long to avoid overflow
						controls.seekBar.setProgress((int) (1000L * position / duration));
					}
					int percent = controls.player.getBufferPercentage();
					// Buffer percent is scaled to the same 0..1000 range, so 40 becomes 400.
					controls.seekBar.setSecondaryProgress(percent * 10);
				}

				controls.duration = duration;

				if (controls.durationText != null) {
					controls.durationText.setText(PlaybackControls
							.formatTime(controls.duration));
				}
				if (controls.positionText != null) {
					controls.positionText.setText(PlaybackControls
							.formatTime(position));
				}
				pos = position;
			}
			if (!controls.dragging && controls.showing) {
				msg = obtainMessage(SHOW_PROGRESS);
				// Aims at the next whole second: position 12345 reposts after 655 ms.
				sendMessageDelayed(msg, 1000 - (pos % 1000));
				controls.updatePlayIcon();
			}
			break;
		}
	}
}
