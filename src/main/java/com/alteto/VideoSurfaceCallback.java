/*
 * Starts the pooled video once its surface exists: the shared VideoPool.mediaPlayer is bound to
 * the new surface and started, both image ad views are hidden, and the ad view is told that
 * playback began. Surface changes and destruction are ignored.
 */
package com.alteto;

import android.view.SurfaceHolder;
import android.view.View;

final class VideoSurfaceCallback implements SurfaceHolder.Callback {
	final HodoADView adView;

	VideoSurfaceCallback(HodoADView adView) {
		this.adView = adView;
	}

	public final void surfaceChanged(SurfaceHolder surfaceholder, int format, int width,
			int height) {
	}

	public final void surfaceCreated(SurfaceHolder surfaceholder) {
		VideoPool.mediaPlayer.setDisplay(surfaceholder);
		VideoPool.mediaPlayer.start();
		adView.primaryAdView.setVisibility(View.GONE);
		adView.secondaryAdView.setVisibility(View.GONE);
		adView.onVideoStarted();
	}

	public final void surfaceDestroyed(SurfaceHolder surfaceholder) {
	}
}
