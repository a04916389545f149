package com.norvabex.source.grid;

import com.norvabex.source.banner.SlideTimerListener;

/**
 * 倒數計時frame換頁任務
 */
final class CountdownCallback implements SlideTimerListener {
	final GridFragment owner;
	
	CountdownCallback(GridFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onTimeout() {
		// The page change is posted to slideHandler and runs on that handler's thread. Nothing is
		// posted when no banner exists.
		if (owner.countdownView != null) {
			owner.slideHandler.post(new TimeUpdateTask(this));
		}
	}
}
