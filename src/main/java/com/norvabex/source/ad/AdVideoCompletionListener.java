/*
 * When the overlay video finishes, this closes the whole ad overlay through closeAd instead of
 * just releasing the video.
 */
package com.norvabex.source.ad;

import android.media.MediaPlayer;

final class AdVideoCompletionListener implements MediaPlayer.OnCompletionListener {
	final DemoAdView adView;

	AdVideoCompletionListener(DemoAdView adView) {
		this.adView = adView;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		this.adView.closeAd();
	}

}
