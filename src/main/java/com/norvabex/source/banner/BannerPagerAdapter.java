/*
 * Serves a fixed list of prebuilt page views to a ViewPager and uses each view itself as its page
 * key, so isViewFromObject is an identity check.
 */
package com.norvabex.source.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class BannerPagerAdapter extends PagerAdapter {
    Context context;
    List views;

    public BannerPagerAdapter(Context context, List adViews) {
        this.context = context;
        views = adViews;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) views.get(position));
    }

    @Override
    public final int getCount() {
        return views.size();
    }

    @Override
    public final int getItemPosition(Object object) {
        // Because every page is reported as gone, notifyDataSetChanged (called from
        // BannerView.refresh) removes and re-adds all live pages.
        return POSITION_NONE;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        container.addView((View) views.get(position), 0);
        return views.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
