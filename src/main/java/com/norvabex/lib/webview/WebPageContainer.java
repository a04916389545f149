/*
 * Stacks a control bar across the top and a ProgressWebView filling the space below it. The bar's
 * buttons are wired to this container's navigation methods, and close and more go to an outside
 * WebPageEventListener. Callers load pages with loadUrl and can add an extra view under the bar
 * with addContentView; destroy releases the web view.
 */
package com.norvabex.lib.webview;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 網頁容器
 */
public final class WebPageContainer extends RelativeLayout {

	private ProgressWebView webView;
	private ControlBar      controlBar;
	private View contentView;

	private DisplayMetrics displayMetrics;
	private Context     context;
	
	public WebPageContainer(Context context,boolean zoomEnabled) {
		super(context);

		this.context        = context;
		displayMetrics = context.getResources().getDisplayMetrics();
		webView = new ProgressWebView(this.context,zoomEnabled);
		webView.setId(0);
		controlBar = new ControlBar(this.context);
		// The web view and any added content view are placed BELOW id 2, so this id must match
		// those layout rules.
		controlBar.setId(2);
		controlBar.listener = new ControlBarEventListener(this);
		
		// At density 2 the bar is 80 px tall.
		LayoutParams barParams = new LayoutParams(LayoutParams.FILL_PARENT, (int)(40 * displayMetrics.density));
		barParams.addRule(ALIGN_PARENT_TOP);
		addView(controlBar, barParams);
		
		LayoutParams webParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		webParams.addRule(RelativeLayout.BELOW, 2);
		
		addView(webView, webParams);
	}
	
	public void refresh(){
		if(controlBar!=null){
			controlBar.refresh();
		}
	}
	
	public void loadUrl(String url) {
		webView.loadUrl(url);
	}
	
	public void addContentView(View contentView) {
		this.contentView = contentView;
		LayoutParams cp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		cp.addRule(RelativeLayout.BELOW, 2);
		// The content view sits 15 dp below the bar. It is anchored to the same id as the web view
		// and is added after it, so it is drawn on top of the page.
		cp.setMargins(0, (int)(15 * displayMetrics.density), 0, 0);
		contentView.setLayoutParams(cp);
		addView(contentView);
	}
	
	public void setListener(WebPageEventListener listener) {
		this.listener = listener;
	}
	
	/**
	 * WebPageEventListener 
	 */
	WebPageEventListener listener;
	
	public void goBack() {
		// The canGoBack and canGoForward checks make the back and forward buttons do nothing at
		// either end of the history.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		}
	}
	
	public void goForward() {
		if (webView != null && webView.canGoForward()) {
			webView.goForward();
		}
	}

	public void reload() {
		if (webView != null) {
			webView.reload();
		}
	}
	
	public void destroy() {
		if (webView != null) {
			webView.destroy();
		}
	}
}
