/*
 * Keeps the banner carousel looping and in step with the pager. When the pager settles on a
 * padding page, it moves without animation to the real page showing the same item. On each
 * selection it highlights the matching dot, places an ad into ad-slot pages (actionType 1) and
 * restarts the owner's timer with the item's display time.
 */
package com.norvabex.source.banner;

import android.content.res.Configuration;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norvabex.source.AAGApplication;
import com.norvabex.source.BubbleDrawables;
import com.norvabex.source.MainActivity;
import com.norvabex.source.ad.DemoAdView;
import com.alteto.HodoADView;

import java.util.Iterator;

final class PageChangeHandler implements ViewPager.OnPageChangeListener {
    private boolean scrolling = false;
    final BannerView owner;

    PageChangeHandler(BannerView root) {
        owner = root;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                if (scrolling == true) {
                    scrolling = false;
                }
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                break;
        }
    }
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrolling = true;
        // Once settled on a padding page, jump without animation to the matching real page
        if (positionOffset + positionOffsetPixels == 0) {
            if (owner.pager.getCurrentItem() == 0) {
                owner.pager.setCurrentItem(2, false);
            } else if (owner.pager.getCurrentItem() == 1) {
                owner.pager.setCurrentItem(owner.pagerAdapter.getCount() - 2, false);
            } else if (owner.pager.getCurrentItem() == owner.pagerAdapter.getCount() - 1) {
                owner.pager.setCurrentItem(2, false);
            }
        }
    }
    @Override
    public final void onPageSelected(int position) {
        Iterator iterator = owner.indicators.iterator();
        while (iterator.hasNext()) {
            ImageView imageView = (ImageView) iterator.next();
            imageView.setImageDrawable(owner.context.getResources().getDrawable(BubbleDrawables.dotNormal));
            // Replaces the quarter-dot padding set by BannerPageBuilder with a fixed 3 pixels per
            // side.
            imageView.setPadding(3, 0, 3, 0);
        }
        owner.currentPage = position;

        // Uses the same padding-to-real mapping as onPageScrolled, so currentPage names a real
        // page and currentPage - 2 is an item index.
        if (owner.currentPage == 0) {
            owner.currentPage = 2;
        } else if (owner.currentPage == 1) {
            owner.currentPage = owner.pagerAdapter.getCount() - 2;
        } else if (owner.currentPage == owner.pagerAdapter.getCount() - 1) {
            owner.currentPage = 2;
        }
        ImageView imageViewCurrentItem = (ImageView) owner.indicators.get(owner.currentPage);
        imageViewCurrentItem.setImageDrawable(owner.context.getResources().getDrawable(BubbleDrawables.dotSelected));
        // The trailing copy at count - 1 is skipped, while positions 0 and 1 are not.
        if (((BannerItem) owner.pageBuilder.items.get(owner.currentPage - 2)).actionType == 1 && owner.adShowing == false) {
            if (position != owner.pagerAdapter.getCount() - 1) {
                View screenView = (View) owner.pageViews.get(owner.currentPage);
                AAGApplication app = ((AAGApplication) owner.context.getApplicationContext());
                // The page root itself carries id 13, and findViewById also matches the view it is
                // called on, so this returns the page's RelativeLayout.
                final RelativeLayout layout = (RelativeLayout) screenView.findViewById(13);
                RelativeLayout.LayoutParams ad_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                ad_params.addRule(RelativeLayout.CENTER_IN_PARENT);
                // Uses the orientation BannerView read at construction, not the current one.
                if (owner.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    layout.setBackgroundResource(BubbleDrawables.adFrameLandscape);
                } else {
                    layout.setBackgroundResource(BubbleDrawables.adFramePortrait);
                }
                // Demo mode builds a fresh DemoAdView on every selection, keyed by item index.
                if (app.isAdDemo()) {
                    // Stops and removes the previous demo ad before the reference is replaced.
                    if (owner.adView != null) {
                        owner.adView.stopVideo();
                        ((ViewGroup) owner.adView.getParent()).removeView(owner.adView);
                    }
                    owner.adView = new DemoAdView(((MainActivity) owner.context), 1, owner.currentPage - 2);
                    layout.addView(owner.adView, ad_params);
                } else if (app.getHodoAppId().length() > 0) {
                    // The Hodo view is created once and then reused. Its listener keeps the layout
                    // and params of the page where it was created, and each later selection only
                    // requests a new ad.
                    if (owner.hodoAdView == null) {
                        owner.hodoAdView = new HodoADView(owner.context);
                        owner.hodoAdView.setBackgroundColor(Color.TRANSPARENT);
                        owner.hodoAdView.setBannerType(3, owner.width);
                        owner.hodoAdView.setAutoRefresh(false);
                        owner.hodoAdView.setListener(new BannerAdListener(owner, layout, ad_params));
                    }
                    owner.hodoAdView.requestAD(((AAGApplication) owner.context.getApplicationContext()).getHodoAppId());
                }
            }
        }
        if (owner.timer != null) {
            // displayTime is integer-divided down to seconds: the default 3000 gives 3, and
            // anything under 1000 gives 0, for which start does not resume.
            owner.timer.start((((BannerItem) owner.pageBuilder.items.get(owner.currentPage - 2)).displayTime) / 1000);
        }
    }
}
