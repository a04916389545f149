package com.norvabex.source.grid2;

import com.alteto.listener.HodoADListener;

/**
 * Listener for the landscape ad built in onLoadData; every event is ignored.
 */
final class BannerListener implements HodoADListener {
	final GridFragment fragment;
	BannerListener(GridFragment gridFragment) {
		fragment = gridFragment;
	}

	@Override
	public void onBannerChange() {
	}

	@Override
	public void onFailed(String arg0) {
	}

	@Override
	public void onGetBanner() {
	}

}
