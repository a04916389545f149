/*
 * Wraps a VideoTimmer so that starting this thread runs the timer's finish on a separate thread;
 * the timer reference is fixed at construction.
 */
package com.alteto.xmlAction;

/**
 * 结束定时线程
 */
final class VideoTimerFinishThread extends Thread {
	final VideoTimmer timer;
	
	VideoTimerFinishThread(VideoTimmer timer) {
		this.timer = timer;
	}
	/**
	 * Calls the timer's finish on this thread instead of the caller's.
	 */
	public final void run(){
		timer.finish();
	}
}
