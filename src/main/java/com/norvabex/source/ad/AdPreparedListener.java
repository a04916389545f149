/*
 * Once the inline video is prepared, this keeps its player, rewinds to the start and plays muted;
 * popupShown stays unchanged.
 */
package com.norvabex.source.ad;

import android.media.MediaPlayer;

final class AdPreparedListener implements MediaPlayer.OnPreparedListener {
	final DemoAdView adView;

	AdPreparedListener(DemoAdView adView) {
		this.adView = adView;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		this.adView.mediaPlayer = mp;
		mp.seekTo(0);
		mp.setVolume(0.0F, 0.0F);
		mp.start();
	}

}
