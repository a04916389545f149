/*
 * A tap on the banner image runs exeVideo at once, without waiting for the timer.
 */
package com.norvabex.source.ad;

import android.view.View;

final class AdOpenListener implements View.OnClickListener {
	final DemoAdView adView;

	AdOpenListener(DemoAdView adView) {
		this.adView = adView;
	}

	@Override
	public final void onClick(View v) {
		DemoAdView.exeVideo(this.adView);
	}

}
