// Stand-in for the ad SDK's ADActivity banner listener.
package com.alteto;

class BannerListenerImpl implements BaseWebView.BannerListener {
	BannerListenerImpl(ADActivity activity) { }
}
