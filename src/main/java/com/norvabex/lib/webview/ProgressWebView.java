/*
 * A WebView with JavaScript on, caching off and optional zoom, carrying its own thin horizontal
 * progress bar as a child at its top-left. The chrome client fills the bar, and the page client
 * shows and hides it. Both reach the bar and the context through package-private fields.
 */
package com.norvabex.lib.webview;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * WebView 元件
 */
public final class ProgressWebView extends WebView {

	ProgressBar progressBar;
	Context     context;
	
	private boolean zoomEnabled = true;
	
	public ProgressWebView(Context context,boolean zoomEnabled) {
		super(context);
		this.zoomEnabled = zoomEnabled;
		this.context = context;
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal); 
		// WebView lays out its children with AbsoluteLayout parameters, so this places a
		// full-width bar, 5 dp tall, at position 0,0.
		progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.FILL_PARENT, 
				(int)(5*getResources().getDisplayMetrics().density), 0, 0));
		progressBar.setMax(100);
		
		WebSettings settings = getSettings();
		
		settings.setSupportZoom(zoomEnabled);
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(zoomEnabled);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The on-screen zoom buttons stay hidden even when zoom is enabled, which leaves only
		// gestures for zooming.
		settings.setDisplayZoomControls(false);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		
		this.requestFocus();
		this.requestFocusFromTouch();
		
		
		setWebChromeClient(new ProgressChromeClient(this));
		setWebViewClient(new PageWebViewClient(this));
		
		addView(progressBar,0);
	}

	@Override
	public void destroy() {
		setWebViewClient(null);
		super.destroy();
	}
}
