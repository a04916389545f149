/*
 * Banner ad listener whose callbacks are all empty, so getting, failing or changing a banner
 * leaves the activity untouched.
 */
package com.norvabex.source;

import com.alteto.listener.HodoADListener;

final class BannerAdListener implements HodoADListener {
	final MainActivity activity;

	BannerAdListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGetBanner() {
	}

	@Override
	public final void onFailed(String reason) {
	}

	@Override
	public final void onBannerChange() {
	}

}
