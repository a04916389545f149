// Stand-in for the ad SDK's ADActivity web-video source listener.
package com.alteto;

class WebVideoSrcListener extends XmlVideoSrcListener {
	WebVideoSrcListener(ADActivity activity) { super(activity); }
}
