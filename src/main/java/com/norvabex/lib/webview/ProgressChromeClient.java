/*
 * Copies the load percentage that the WebView reports into the owner's progress bar. The bar's
 * maximum is 100, so the values map straight onto it.
 */
package com.norvabex.lib.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 進度更新 WebChromeClient
 */
final class ProgressChromeClient extends WebChromeClient {

	final ProgressWebView owner;
	
	ProgressChromeClient(ProgressWebView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		owner.progressBar.setProgress(newProgress);
	}
}
