/*
 * Receives events from the banner ad rebuilt in landscape after a rotation; all three callbacks
 * are empty, so nothing reacts to them.
 */
package com.norvabex.source.grid;

import com.alteto.listener.HodoADListener;

/**
 * 旋轉螢幕廣告监听器
 */
final class ConfigBannerAdListener implements HodoADListener {
	final GridFragment fragment;

    ConfigBannerAdListener(GridFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onBannerChange() {}

	@Override
	public void onFailed(String error) {}

	@Override
	public void onGetBanner() {}
}
