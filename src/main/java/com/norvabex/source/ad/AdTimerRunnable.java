/*
 * Calls exeVideo for the timer thread's ad view; it is posted so that it runs on that view's
 * handler.
 */
package com.norvabex.source.ad;

final class AdTimerRunnable implements Runnable {
	final AdTimerThread timerThread;

	AdTimerRunnable(AdTimerThread thread) {
		this.timerThread = thread;
	}

	@Override
	public final void run() {
		DemoAdView.exeVideo(this.timerThread.adView);
	}

}
