// Stand-in for the ad SDK's ADActivity source listener: no source, so the ad closes.
package com.alteto;

import com.alteto.unit.VideoSrc;

class XmlVideoSrcListener implements VideoSrc.Listener {
	final ADActivity activity;

	XmlVideoSrcListener(ADActivity activity) { this.activity = activity; }

	public void onFailed() { activity.finish(); }
}
