// Stand-in for the ad SDK's ADActivity mute button listener: toggles the ad's sound.
package com.alteto;

import android.view.View;

class VideoMuteClickListener implements View.OnClickListener {
	final ADActivity activity;
	private boolean muted;

	VideoMuteClickListener(ADActivity activity) { this.activity = activity; }

	public void onClick(View v) {
		if (activity.mediaPlayer == null)
			return;
		muted = !muted;
		activity.mediaPlayer.setVolume(muted ? 0 : 1, muted ? 0 : 1);
	}
}
