/*
 * Posted to slideHandler by BannerRefresher: advances the banner to its next slide, then restarts
 * its timer with the display time divided by 1000.
 */
package com.norvabex.source.normal;

final class BannerTick
implements Runnable
{
    final BannerRefresher callback;
    BannerTick(BannerRefresher bannerrefresher)
    {
        super();
        callback = bannerrefresher;
    }
    @Override
	public final void run()
    {
        callback.fragment.bannerView.showNext();
        callback.fragment.bannerView.timer.start(callback.fragment.bannerView.getDisplayTime() / 1000);
    }
}
