// Stand-in for the ad SDK's ADActivity web-video listener.
package com.alteto;

class WebVideoCompletionListener extends VideoCompletionListener {
	WebVideoCompletionListener(ADActivity activity) { super(activity); }
}
