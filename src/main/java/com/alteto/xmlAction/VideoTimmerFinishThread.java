package com.alteto.xmlAction;

/**
 * 结束定时线程
 */
final class VideoTimmerFinishThread extends Thread {
	final VideoTimmer timmer;
	
	VideoTimmerFinishThread(VideoTimmer timmer) {
		this.timmer = timmer;
	}
	/**
	 * Calls the timer's finish on this thread instead of the caller's.
	 */
	public final void run(){
		timmer.finish();
	}
}
