/*
 * Once the overlay video is prepared, this keeps its player for the mute button, starts it muted
 * and marks the popup as shown.
 */
package com.norvabex.source.ad;

import android.media.MediaPlayer;

final class AdPreparedAutoStartListener implements MediaPlayer.OnPreparedListener {
	final DemoAdView adView;

	AdPreparedAutoStartListener(DemoAdView adView) {
		this.adView = adView;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		this.adView.mediaPlayer = mp;
		mp.setVolume(0.0F, 0.0F);
		mp.start();
		this.adView.popupShown = true;
	}

}
