/*
 * Turns a tap on a banner image into navigation chosen by the tapped item's actionType. Each
 * handled case first sets the current fragment's selectedPosition to -1. Case 1 stops there. Cases
 * 2 and 5 push a PgFragment or ArticleDetailFragment carrying a new GridItem filled from the item.
 * Case 3 opens the item's link with an ACTION_VIEW intent, and case 4 pushes a ContentFragment for
 * the link. Any other actionType, including the default 0, does nothing.
 */
package com.norvabex.source.banner;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.norvabex.source.ContentFragment;
import com.norvabex.source.BaseFragment;
import com.norvabex.source.MainActivity;
import com.norvabex.source.article.ArticleDetailFragment;
import com.norvabex.source.adapter.GridItem;
import com.norvabex.source.pgContent.PgFragment;

final class BannerClickListener implements View.OnClickListener {
    final BannerPageBuilder builder;
    /**
     * This is an index into the builder's items, not a pager page index, so padding pages open the
     * same target as the item they repeat.
     */
    final int position;
    private MainActivity activity;

    BannerClickListener(BannerPageBuilder root, int pos) {
        builder = root;
        position = pos;
        // The builder's context must be a MainActivity, or this cast throws while the page is
        // being built.
        activity = (MainActivity) root.context;
    }

    @Override
    public final void onClick(View v) {
        BaseFragment currentFragment = null;
        Intent browser;
        GridItem selectedItem;
        switch (((BannerItem) builder.items.elementAt(position)).actionType) {
        case 1:
            // getCurrentFragment must return a BaseFragment here and in every case below, or the
            // cast throws.
            currentFragment = (BaseFragment) activity.getCurrentFragment();
            currentFragment.selectedPosition = -1;
            break;
        case 2:
            currentFragment = (BaseFragment) activity.getCurrentFragment();
            currentFragment.selectedPosition = -1;

            PgFragment pgFragment = new PgFragment();
            selectedItem = new GridItem();

            // Fields are mapped by position, not by name: contentId goes to mode, linkUrl to pgId,
            // extraOne to fieldId and extraTwo to artId, and description fills both isMount and
            // description.
            selectedItem.content.mode = ((BannerItem) builder.items.get(position)).contentId;
            selectedItem.content.isMount = ((BannerItem) builder.items.get(position)).description;
            selectedItem.content.catId = ((BannerItem) builder.items.get(position)).category;
            selectedItem.content.description = ((BannerItem) builder.items.get(position)).description;
            selectedItem.content.pgId = ((BannerItem) builder.items.get(position)).linkUrl;
            selectedItem.content.title = ((BannerItem) builder.items.get(position)).title;
            selectedItem.content.subtitle = ((BannerItem) builder.items.get(position)).subtitle;
            selectedItem.content.imageUrl = ((BannerItem) builder.items.get(position)).imageUrl;
            selectedItem.content.fieldId = ((BannerItem) builder.items.get(position)).extraOne;
            selectedItem.content.artId = ((BannerItem) builder.items.get(position)).extraTwo;
            
            pgFragment.pageType = selectedItem;
            activity.pushFragment(pgFragment);
            break;
        case 3:
            currentFragment = (BaseFragment) activity.getCurrentFragment();
            currentFragment.selectedPosition = -1;
            
            // The link goes to whichever activity handles ACTION_VIEW for this URI, started from
            // the builder's context.
            Uri link = Uri.parse(((BannerItem) builder.items.elementAt(position)).linkUrl);
            browser = new Intent(Intent.ACTION_VIEW, link);
            builder.context.startActivity(browser);
            break;
        case 4:
            currentFragment = (BaseFragment) activity.getCurrentFragment();
            currentFragment.selectedPosition = -1;

            ContentFragment contentFragment = new ContentFragment();
            selectedItem = new GridItem();

            // Only the URL is carried over; every other content field is left as the new GridItem
            // has it.
            selectedItem.content.url = ((BannerItem) builder.items.get(position)).linkUrl;
            contentFragment.pageType = selectedItem;
            activity.pushFragment(contentFragment);
            break;
        case 5:
            currentFragment = (BaseFragment) activity.getCurrentFragment();
            currentFragment.selectedPosition = -1;

            ArticleDetailFragment articleFragment = new ArticleDetailFragment();
            selectedItem = new GridItem();

            // The copying matches case 2, except that linkUrl goes to linkUrl rather than pgId and
            // description goes only to isMount.
            selectedItem.content.mode = ((BannerItem) builder.items.get(position)).contentId;
            selectedItem.content.linkUrl = ((BannerItem) builder.items.get(position)).linkUrl;
            selectedItem.content.title = ((BannerItem) builder.items.get(position)).title;
            selectedItem.content.imageUrl = ((BannerItem) builder.items.get(position)).imageUrl;
            selectedItem.content.catId = ((BannerItem) builder.items.get(position)).category;
            selectedItem.content.isMount = ((BannerItem) builder.items.get(position)).description;
            selectedItem.content.fieldId = ((BannerItem) builder.items.get(position)).extraOne;
            selectedItem.content.artId = ((BannerItem) builder.items.get(position)).extraTwo;
            selectedItem.content.subtitle = ((BannerItem) builder.items.get(position)).subtitle;

            articleFragment.pageType = selectedItem;
            activity.pushFragment(articleFragment);
            break;
        }
    }
}
