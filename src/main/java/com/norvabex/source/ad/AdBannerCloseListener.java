/*
 * Click handler for the full-screen popup image. If the image is showing, it clears popupShown,
 * removes the image from the activity's content frame and nulls the field, so a second click finds
 * nothing to do.
 */
package com.norvabex.source.ad;

import android.view.View;
import android.widget.FrameLayout;

final class AdBannerCloseListener implements View.OnClickListener {
	final DemoAdView adView;

	AdBannerCloseListener(DemoAdView adView) {
		this.adView = adView;
	}

	@Override
	public final void onClick(View v) {
		if (this.adView.popupBanner != null) {
			this.adView.popupShown = false;
			((FrameLayout) this.adView.activity.getWindow().getDecorView().findViewById(android.R.id.content)).removeView(this.adView.popupBanner);

			this.adView.popupBanner = null;
		}
	}

}
