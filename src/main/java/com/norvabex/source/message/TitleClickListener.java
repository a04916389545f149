/*
 * Header-button handler for a MessageFragment that opens another page for the same pageType. It
 * picks PgFragment or ArticleDetailFragment from the pageType's mode and pushes the new fragment
 * through the host MainActivity.
 */
package com.norvabex.source.message;

import android.view.View;

import com.norvabex.source.MainActivity;
import com.norvabex.source.article.ArticleDetailFragment;
import com.norvabex.source.pgContent.PgFragment;

final class TitleClickListener implements View.OnClickListener {
    final MessageFragment fragment;

    TitleClickListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Mode "1" opens PgFragment, and any other value opens ArticleDetailFragment. Both get the
        // same pageType.
        if (fragment.pageType.content.mode.equals("1")) {


            PgFragment pgFragment = new PgFragment();
            // Only the reference is assigned, so both fragments share one pageType object; the
            // activity cast below needs a MainActivity host.
            pgFragment.pageType = fragment.pageType;
            ((MainActivity) fragment.getActivity()).pushFragment(pgFragment);
        } else {


            ArticleDetailFragment articleDetailFragment = new ArticleDetailFragment();
            articleDetailFragment.pageType = fragment.pageType;

            ((MainActivity) fragment.getActivity()).pushFragment(articleDetailFragment);

        }
    }
}
