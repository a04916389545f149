/*
 * Ad listener that holds a DefaultGridFragment; its callbacks have empty bodies, so banner events
 * cause no action here.
 */
package com.norvabex.source.normal;

import com.alteto.listener.HodoADListener;

final class BannerListener implements HodoADListener {
	final DefaultGridFragment fragment;
	BannerListener(DefaultGridFragment gridFragment) {
		fragment = gridFragment;
	}

	@Override
	public void onBannerChange() {
	}

	@Override
	public void onFailed(String error) {
	}

	@Override
	public void onGetBanner() {
	}

}
