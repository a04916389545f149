// Stand-in for the ad SDK's ADActivity page client: shows the loading progress.
package com.alteto;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebChromeClientImpl extends WebChromeClient {
	final ADActivity activity;

	WebChromeClientImpl(ADActivity activity) { this.activity = activity; }

	@Override
	public void onProgressChanged(WebView view, int progress) {
		activity.progressBar.setProgress(progress);
		activity.progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
	}
}
