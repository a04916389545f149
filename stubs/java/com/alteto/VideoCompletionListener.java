// Stand-in for the ad SDK's ADActivity listener: closes the ad when its video ends.
package com.alteto;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	final ADActivity activity;

	VideoCompletionListener(ADActivity activity) { this.activity = activity; }

	public void onCompletion(MediaPlayer mp) { activity.finish(); }
}
