package com.norvabex.source.grid2;

import com.norvabex.source.banner.SlideTimerListener;

/**
 * Timer callback that hands each timeout to handler3, so the slide changes on that handler's
 * thread.
 */
final class BannerRefresher
implements SlideTimerListener
{
    final GridFragment fragment;
	
    BannerRefresher(GridFragment gridfragment)
    {
        super();
        fragment = gridfragment;
    }

    @Override
    public final void onTimeout()
    {
        // Does nothing when no banner exists yet.
        if(fragment.bannerView != null)
            fragment.handler3.post(new BannerTick(this));
    }
}
