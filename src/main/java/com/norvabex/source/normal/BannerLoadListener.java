/*
 * Ad listener bound to a DefaultGridFragment whose three callbacks have empty bodies, so loads,
 * changes and failures do nothing.
 */
package com.norvabex.source.normal;

import com.alteto.listener.HodoADListener;

final class BannerLoadListener implements HodoADListener {
	final DefaultGridFragment fragment;
	BannerLoadListener(DefaultGridFragment gridFragment) {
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
