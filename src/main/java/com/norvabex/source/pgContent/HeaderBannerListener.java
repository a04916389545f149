/*
 * Ad listener for the banner rebuilt beside the header after a rotation to landscape; all three
 * callbacks do nothing.
 */
package com.norvabex.source.pgContent;

import com.alteto.listener.HodoADListener;

final class HeaderBannerListener implements HodoADListener {
	final PgFragment fragment;
	
	public final void onBannerChange()
	{
	}
	
	public final void onFailed(String status)
	{
	}
	
	public final void onGetBanner()
	{
	}
	
	HeaderBannerListener(PgFragment fragment) {
		this.fragment = fragment;
	}
}
