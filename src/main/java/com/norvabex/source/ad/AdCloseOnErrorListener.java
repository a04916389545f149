/*
 * On a playback error, closes the ad overlay and returns true so the player treats the error as
 * handled.
 */
package com.norvabex.source.ad;

import android.media.MediaPlayer;

final class AdCloseOnErrorListener implements MediaPlayer.OnErrorListener {
	final DemoAdView adView;

	AdCloseOnErrorListener(DemoAdView adView) {
		this.adView = adView;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		this.adView.closeAd();
		return true;
	}

}
