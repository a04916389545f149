/*
 * Handles web page events for ArticleDetailFragment: a close event pops the fragment, and a more
 * event flips buttonsVisible and shows or hides the button column to match.
 */
package com.norvabex.source.article;

import android.view.View;

import com.norvabex.lib.webview.WebPageEventListener;
import com.norvabex.source.MainActivity;

final class ToggleMenuListener implements WebPageEventListener {
	final ArticleDetailFragment owner;

	ToggleMenuListener(final ArticleDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClose() {
		((MainActivity)this.owner.getActivity()).popFragment();
	}

	@Override
	public final void onMore() {
		this.owner.buttonsVisible = !this.owner.buttonsVisible;

		if (this.owner.buttonsVisible) {
			this.owner.buttonLayout.setVisibility(View.VISIBLE);
		} else {
			this.owner.buttonLayout.setVisibility(View.GONE);
		}
	}
}
