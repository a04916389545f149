/*
 * Receives events from the banner ad created in landscape on first load; all three callbacks are
 * empty and ignore them.
 */
package com.norvabex.source.grid;

import com.alteto.listener.HodoADListener;

/**
 * 廣告監聽器
 */
final class BannerAdListener implements HodoADListener {
	final GridFragment fragment;

	BannerAdListener(GridFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onBannerChange() {}

	@Override
	public void onFailed(String error) {}

	@Override
	public void onGetBanner() {}
}
