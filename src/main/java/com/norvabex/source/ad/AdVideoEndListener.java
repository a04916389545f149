/*
 * When the inline video finishes, this stops it and removes it from the ad view, and the banner
 * image stays.
 */
package com.norvabex.source.ad;

import android.media.MediaPlayer;

final class AdVideoEndListener implements MediaPlayer.OnCompletionListener {
	final DemoAdView adView;

	AdVideoEndListener(DemoAdView adView) {
		this.adView = adView;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		this.adView.releaseVideo();
	}

}
