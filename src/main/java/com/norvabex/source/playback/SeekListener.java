/*
 * Links the seek bar to the player. While the user drags, the position text follows the thumb and
 * the music stream is muted between touch and release. With muteEnabled the player seeks on every
 * change; otherwise it seeks once, on release.
 */
package com.norvabex.source.playback;

import android.media.AudioManager;
import android.widget.SeekBar;

final class SeekListener implements SeekBar.OnSeekBarChangeListener {
	final PlaybackControls controls;

	SeekListener(PlaybackControls controls) {
		this.controls = controls;
	}

	@Override
	public final void onProgressChanged(SeekBar bar, int progress,
			boolean fromuser) {
		if(fromuser){
			// The bar runs 0..1000, so progress 250 of a 120000 ms duration gives 30000 ms, shown
			// as "00:30".
			long newposition = (controls.duration * progress) / 1000L;			
			String time = PlaybackControls.formatTime(newposition);
			if (controls.muteEnabled) {
				controls.player.seekTo( newposition);
			}
			if (controls.positionText != null) {
				controls.positionText.setText(time);
			}
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar bar) {
		controls.dragging = true;
		controls.showWithTimeout(60 * 60 * 1000);
		controls.updateHandler.removeMessages(UpdateHandler.SHOW_PROGRESS);
		if (controls.muteEnabled) {
			controls.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
		}
	}

	@Override
	public final void onStopTrackingTouch(SeekBar bar) {		
		if (!controls.muteEnabled) {
			controls.player.seekTo((controls.duration * bar.getProgress()) / 1000L);			
		}
		controls.showWithTimeout(3000);
		controls.updateHandler.removeMessages(UpdateHandler.SHOW_PROGRESS);
		controls.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
		controls.dragging = false;
		// Polling was cancelled at touch start; it resumes one second after release.
		controls.updateHandler.sendEmptyMessageDelayed(
				UpdateHandler.SHOW_PROGRESS, 1000);
	}
}
