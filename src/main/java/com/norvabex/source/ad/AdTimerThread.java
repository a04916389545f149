package com.norvabex.source.ad;

// Waits adType seconds, then shows the ad on the view's handler thread
final class AdTimerThread extends Thread {
	final DemoAdView adView;

	AdTimerThread(DemoAdView adView) {
		this.adView = adView;
	}

	@Override
	public final void run() {
		try {
			// adType 5 waits 5000 ms. The post runs exeVideo on the handler's thread.
			Thread.sleep(this.adView.adType * 1000);
			this.adView.handler.post(new AdTimerRunnable(this));
		} catch (Exception e) {
		}
	}

}
