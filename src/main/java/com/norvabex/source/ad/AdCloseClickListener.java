/*
 * Click handler that closes the whole ad overlay by calling closeAd on its view.
 */
package com.norvabex.source.ad;

import android.view.View;

final class AdCloseClickListener implements View.OnClickListener {
	final DemoAdView adView;

	AdCloseClickListener(DemoAdView adView) {
		this.adView = adView;
	}

	@Override
	public final void onClick(View v) {
		this.adView.closeAd();
	}

}
