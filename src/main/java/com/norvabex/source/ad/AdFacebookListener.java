/*
 * Click listener that asks the ad view's activity to open the Facebook home page through an
 * ACTION_VIEW intent, leaving the choice of app to the system.
 */
package com.norvabex.source.ad;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The "facebook" icon on the full-screen video ad opens Facebook in a viewer.
 */
final class AdFacebookListener implements View.OnClickListener {
	final DemoAdView adView;

	AdFacebookListener(DemoAdView adView) {
		this.adView = adView;
	}

	@Override
	public final void onClick(View v) {
		adView.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/")));
	}

}
