// Stand-in for the ad SDK's video timer.
package com.alteto.xmlAction;

public class VideoTimmer {
	public void finish() { }
}
