/*
 * Moves the banner to its next slide, then restarts its timer with that slide's display time
 * divided by 1000.
 */
package com.norvabex.source.grid;

/**
 * 倒數計時frame換頁週期任務
 */
final class TimeUpdateTask implements Runnable {

	final CountdownCallback callback;

	TimeUpdateTask(CountdownCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.owner.countdownView.showNext();
		callback.owner.countdownView.timer.start(callback.owner.countdownView.getDisplayTime()/1000);
	}
}
