/*
 * Ad listener whose callbacks all do nothing; ArticleListFragment gives it to the ad it builds
 * after a rotation to landscape.
 */
package com.norvabex.source.detail;

import com.alteto.listener.HodoADListener;

final class EmptyBannerAdListener implements HodoADListener {
	final ArticleListFragment owner;

	EmptyBannerAdListener(final ArticleListFragment owner) {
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
