// Stand-in for the ad SDK's banner listener interface.
package com.alteto.listener;

public interface HodoADListener {
	void onGetBanner();

	void onFailed(String reason);

	void onBannerChange();
}
