// Stand-in for the ad SDK's web view: a plain WebView.
package com.alteto;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

public class BaseWebView extends WebView {
	public interface BannerListener {
	}

	String adid = "";

	public BaseWebView(Context context, int type) { super(context); }

	public void setType(int type) { }

	public void setActivity(Activity activity) { }

	public void setBannerListener(BannerListener listener) { }
}
