/*
 * Ad listener for the banner placed beside the header in landscape on first load; all three
 * callbacks ignore their events.
 */
package com.norvabex.source.pgContent;

import com.alteto.listener.HodoADListener;

final class ContentBannerListener implements HodoADListener {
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
	
	ContentBannerListener(PgFragment fragment) {
		this.fragment = fragment;
	}
}
