// Stand-in for the ad SDK's ADActivity banner listener (web page ads).
package com.alteto;

class GenericBannerListener extends BannerListenerImpl {
	GenericBannerListener(ADActivity activity) { super(activity); }
}
