/*
 * Shows the banner carousel as a FrameLayout. It builds pages and dots with BannerPageBuilder,
 * feeds the pages to a ViewPager through BannerPagerAdapter, and lays the dot row over the pager.
 * PageChangeHandler keeps currentPage, the dot highlight, the ads and the timer in step with the
 * pager. showNext advances one slide, and getDisplayTime reports how long the current item stays.
 */
package com.norvabex.source.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.norvabex.source.BubbleDrawables;
import com.norvabex.source.ad.DemoAdView;
import com.alteto.HodoADView;

import java.util.ArrayList;
import java.util.Vector;

@SuppressLint("ViewConstructor")
public final class BannerView extends FrameLayout {

    private int height;
    private LinearLayout indicatorLayout;
    ViewPager pager;
    Context context;

    BannerPagerAdapter pagerAdapter;
    BannerPageBuilder pageBuilder;
    public SlideTimer timer;
    public DemoAdView adView;
    HodoADView hodoAdView;

    ArrayList pageViews;
    ArrayList indicators;
    public final int interval = 3000;
    int width;

    /**
     * Holds the page index of the current real item; 2 is item 0 because pages 0 and 1 are padding
     * copies.
     */
    int currentPage = 2;
    int orientation;
    ViewPager.OnPageChangeListener pageChangeListener = new PageChangeHandler(this);
    boolean adShowing = false;

    public BannerView(Context context, Vector items, float screenWidth, float screenHeight) {
        super(context);
        this.context = context;
        width = (int) screenWidth;
        height = (int) screenHeight;
        pageBuilder = new BannerPageBuilder(context, items);
        pageViews = pageBuilder.buildPages();
        indicators = pageBuilder.buildIndicators();

        orientation = context.getResources().getConfiguration().orientation;
        this.setPadding(1, 1, 1, 1);
        pager = new ViewPager(context);
        pager.setOnPageChangeListener(pageChangeListener);
        indicatorLayout = new LinearLayout(context);

        setupPager();

        // The view, the pager and the dot layer all share one fixed size, so the dots cover the
        // whole pager area.
        LayoutParams params = new LayoutParams(width, height);
        this.setLayoutParams(params);
        pager.setLayoutParams(params);
        indicatorLayout.setLayoutParams(params);
        indicatorLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        
        this.addView(pager);
        this.addView(indicatorLayout);
    }

    private void setupPager() {
        pagerAdapter = new BannerPagerAdapter(context, pageViews);
        pager.setAdapter(pagerAdapter);
        // Push the indicator dots down to the bottom edge of the banner
        final int topPadding = height - context.getResources().getDrawable(BubbleDrawables.dotNormal).getIntrinsicHeight() * 3 / 2;        
        // Example: a height of 300 and a 20-pixel dot give 300 - 30 = 270.
        indicatorLayout.setPadding(0, topPadding, 0, 0);
        for (Object indicator : indicators) {
            indicatorLayout.addView((View) indicator);
        }
    }
    public final void showNext() {
        // On the last real page (count - 2), it animates back to page 2 rather than stepping onto
        // the trailing copy. With three items, count is 6, so page 4 goes to page 2.
        if (pager.getCurrentItem() == pagerAdapter.getCount() - 2) {
            pager.setCurrentItem(2, true);
        } else {
            pager.setCurrentItem(pager.getCurrentItem() + 1, true);            
        }
    }
    public final int getDisplayTime() {
        // The item index is currentPage - 2, and the value is in milliseconds.
        return ((BannerItem) pageBuilder.items.get(currentPage - 2)).displayTime;
    }
    public final void refresh() {
        pagerAdapter.notifyDataSetChanged();
    }
    @Override
    protected final void onDetachedFromWindow() {        
        super.onDetachedFromWindow();
    }
}
