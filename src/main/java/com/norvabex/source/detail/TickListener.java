package com.norvabex.source.detail;

import com.norvabex.source.banner.SlideTimerListener;

final class TickListener implements SlideTimerListener
{
	final ArticleListFragment owner;
	
	TickListener(ArticleListFragment articleListFragment)
	{
		owner = articleListFragment;
	}

	@Override
	public final void onTimeout() 
	{
		// Skips the tick while no banner view exists; the update itself is posted through
		// slideHandler.
		if (owner.bannerView != null)
		{
			owner.slideHandler.post(new TickRunnable(this));
		}
	}
	
}
