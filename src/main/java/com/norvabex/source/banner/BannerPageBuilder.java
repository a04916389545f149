/*
 * Builds the views for a looping banner carousel from a vector of BannerItem objects. Each page is
 * a RelativeLayout holding a title strip and, in most cases, an image loaded through Universal
 * Image Loader. A matching row of indicator dots is built separately. buildPages and
 * buildIndicators each return items.size() + 3 entries that line up by index, so one pager
 * position indexes both lists. Both methods append to lists the builder keeps, so calling either
 * one twice adds a second set.
 */
package com.norvabex.source.banner;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvabex.source.AAGApplication;
import com.norvabex.source.BubbleDrawables;
import com.norvabex.source.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Vector;

public final class BannerPageBuilder {
    Context context;
    public Vector items;
    private DisplayMetrics metrics;
    private ArrayList pageLayouts;
    private ArrayList indicatorViews;
    private DisplayImageOptions displayOptions;
    private ImageView itemImage;
    AAGApplication application;
    int orientation;
    /**
     * Counts the pages built so far; buildPage reads it to tell the two leading padding pages
     * apart from the rest.
     */
    int pageCount = 0;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public BannerPageBuilder(Context context, Vector items) {
        application = (AAGApplication) context.getApplicationContext();
        this.context = context;
        this.items = items;
        metrics = context.getResources().getDisplayMetrics();
        pageLayouts = new ArrayList();
        indicatorViews = new ArrayList();
        // Loading, an empty URI and a failure all show the same "tv" drawable. RGB_565 uses two
        // bytes per pixel instead of ARGB_8888's four, and images are cached both in memory and on
        // disk.
        displayOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(ResourceUtil.getDrawableId(context, "tv"))
                .showImageForEmptyUri(ResourceUtil.getDrawableId(context, "tv")).showImageOnFail(ResourceUtil.getDrawableId(context, "tv"))
                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    private void buildPage(int position) {
        orientation = context.getResources().getConfiguration().orientation;
        
        View base = new View(context);
        base.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        RelativeLayout bannerLayout = new RelativeLayout(context);
        bannerLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // PageChangeHandler finds the page by this id to draw an ad frame and insert ad views, so
        // the value must match its findViewById(13) call.
        bannerLayout.setId(13);
        TextView desc = new TextView(context);
        desc.setText(((BannerItem) items.elementAt(position)).title);
        // An item whose title is null or empty gets no caption strip.
        if (desc.getText() != null && desc.getText().length() > 0) {
            desc.setVisibility(View.VISIBLE);
        } else {
            desc.setVisibility(View.GONE);
        }
        desc.setPadding(0, 0, 0, 20);
        desc.setTextColor(Color.WHITE);
        desc.setBackgroundResource(ResourceUtil.getDrawableId(context, "text_frame"));
        desc.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams desc_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        desc_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        desc.setLayoutParams(desc_params);

        int actionType = ((BannerItem) items.elementAt(position)).actionType;

        // Action type 1 marks an ad slot. From the third page built onward, such a page gets only
        // a background, leaving room for the ad inserted when it is selected. Example with three
        // items where the last one is type 1: page 1, built while pageCount is 1, still gets an
        // image, but page 4 gets only the background.
        if (actionType == 1 && pageCount > 1) {
            bannerLayout.setBackgroundResource(ResourceUtil.getDrawableId(context, "tv"));
        } else {
            itemImage = new ImageView(context);
            itemImage.setBackgroundResource(ResourceUtil.getDrawableId(context, "tv"));
            itemImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Only pages that have an image respond to taps.
            itemImage.setOnClickListener(new BannerClickListener(this, position));
            // Landscape: screen-height image, centred. Portrait: fill the parent. Any other
            // value leaves the layout params unset.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, metrics.heightPixels);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                itemImage.setPadding(0, 0, 0, 0);
                itemImage.setLayoutParams(layoutParams);
            } else if(orientation == Configuration.ORIENTATION_PORTRAIT) {
                itemImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            }
            imageLoader.displayImage(((BannerItem) items.elementAt(position)).imageUrl, itemImage, displayOptions);
            bannerLayout.addView(itemImage);
        }
        // The caption is added after the image so it draws on top, anchored to the bottom by its
        // rule.
        bannerLayout.addView(desc);
        pageLayouts.add(bannerLayout);
        pageCount++;
    }

    // Pages 0 and 1 hold copies of the first and last item and the final page repeats
    // the first one, so that paging can wrap around; page n + 2 shows item n.
    public final ArrayList buildPages() {
        // With an empty vector the loop never runs and no pages are built. With one item, all four
        // pages show item 0.
        for (int i = 0; i < items.size(); i++) {
            if (i == 0) {
                buildPage(0);
                buildPage(items.size() - 1);
            }
            buildPage(i);
            if (i == items.size() - 1) {
                buildPage(0);
            }
        }
        return pageLayouts;
    }

    /**
     * Mirrors the page list: two hidden placeholders for the leading padding pages, one dot per
     * item, and one hidden placeholder for the trailing copy, so a dot's index equals its page's
     * index. Example: three items give six views, with visible dots at 2, 3 and 4.
     */
    public final ArrayList buildIndicators() {
        ImageView indicator1 = new ImageView(context);
        indicator1.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        indicator1.setVisibility(View.GONE);
        indicatorViews.add(indicator1);
        
        ImageView indicator2 = new ImageView(context);
        indicator2.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        indicator2.setVisibility(View.GONE);
        indicatorViews.add(indicator2);
        
        for (int i = 0; i < items.size(); i++) {
            ImageView indicator = new ImageView(context);
            indicator.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            // The first item's dot starts out selected, matching BannerView's starting page 2.
            if (i == 0) {
                indicator.setImageDrawable(context.getResources().getDrawable(BubbleDrawables.dotSelected));
            } else {
                indicator.setImageDrawable(context.getResources().getDrawable(BubbleDrawables.dotNormal));
            }
            // PageChangeHandler replaces this quarter-dot-width padding with 3 pixels per side on
            // every page change.
            indicator.setPadding(context.getResources().getDrawable(BubbleDrawables.dotNormal).getIntrinsicWidth() / 4, 0, context.getResources().getDrawable(BubbleDrawables.dotNormal).getIntrinsicWidth() / 4, 0);
            indicatorViews.add(indicator);
        }
        
        ImageView indicator3 = new ImageView(context);
        indicator3.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        indicator3.setVisibility(View.GONE);
        indicatorViews.add(indicator3);
        return indicatorViews;
    }
}
