// Stand-in for the ad SDK's ADActivity web-video mute listener.
package com.alteto;

class WebVideoMuteClickListener extends VideoMuteClickListener {
	WebVideoMuteClickListener(ADActivity activity) { super(activity); }
}
