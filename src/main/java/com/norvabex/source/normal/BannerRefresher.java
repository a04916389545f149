package com.norvabex.source.normal;

import com.norvabex.source.banner.SlideTimerListener;

/**
 * Timer callback that hands each timeout to slideHandler, so the slide changes on that handler's
 * thread.
 */
final class BannerRefresher
implements SlideTimerListener
{
    final DefaultGridFragment fragment;
	
    BannerRefresher(DefaultGridFragment gridfragment)
    {
        super();
        fragment = gridfragment;
    }

    @Override
    public final void onTimeout()
    {
        // Does nothing when no banner exists yet.
        if(fragment.bannerView != null)
            fragment.slideHandler.post(new BannerTick(this));
    }
}
