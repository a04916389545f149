// Stand-in for the ad SDK's in-stream (video) ad listener interface.
package com.alteto.listener;

public interface OnceADListener {
	/** The ad has ended or there was none: the content may play. */
	void onAdFinish();
}
