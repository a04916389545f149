// Stand-in for the ad SDK's ADActivity video listener: keeps the player and hides the spinner.
package com.alteto;

import android.media.MediaPlayer;
import android.view.View;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final ADActivity activity;

	VideoPreparedListener(ADActivity activity) { this.activity = activity; }

	public void onPrepared(MediaPlayer mp) {
		activity.mediaPlayer = mp;
		activity.progressBar.setVisibility(View.GONE);
	}
}
