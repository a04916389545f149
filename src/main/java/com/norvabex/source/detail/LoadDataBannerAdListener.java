/*
 * Satisfies the ad listener interface with empty callbacks, so a banner request can be made
 * without reacting to its outcome; the owner fragment is fixed at construction.
 */
package com.norvabex.source.detail;

import com.alteto.listener.HodoADListener;

/**
 * Ad listener whose callbacks do nothing, used by onLoadData. A failed or changed banner leaves
 * the landscape column as it is.
 */
final class LoadDataBannerAdListener implements HodoADListener {
	final ArticleListFragment owner;

	LoadDataBannerAdListener(final ArticleListFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onBannerChange() {

	}

	@Override
	public final void onFailed(final String fail) {
	}

	@Override
	public final void onGetBanner() {
	}
}
