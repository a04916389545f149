// Stand-in for the ad SDK's banner view: shows no ad and reports "failed" for each request.
package com.alteto;

import android.content.Context;
import android.widget.RelativeLayout;

import com.alteto.listener.HodoADListener;

public class HodoADView extends RelativeLayout {
	Context context;
	int activeAdIndex;
	BaseWebView primaryAdView;
	BaseWebView secondaryAdView;
	private HodoADListener listener;

	public HodoADView(Context context) {
		super(context);
		this.context = context;
	}

	public void setBannerPositionType(int type) { }

	public void setAutoRefresh(boolean autoRefresh) { }

	public void setBannerType(int type, int width) { }

	public void setListener(HodoADListener listener) { this.listener = listener; }

	public void requestAD(String appId) {
		if (listener != null)
			listener.onFailed("no ad");
	}

	void onVideoStarted() { }

	public void destroy() { }
}
