/*
 * On a playback error, this removes the inline video from the ad view and returns true to mark the
 * error handled.
 */
package com.norvabex.source.ad;

import android.media.MediaPlayer;

final class AdVideoErrorListener implements MediaPlayer.OnErrorListener {
	final DemoAdView adView;

	AdVideoErrorListener(DemoAdView adView) {
		this.adView = adView;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		this.adView.releaseVideo();
		return true;
	}

}
