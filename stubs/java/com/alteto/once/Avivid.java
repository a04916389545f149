// Stand-in for the ad SDK's in-stream video ad manager: has no ad and reports "finished" at once.
package com.alteto.once;

import android.app.Activity;

import com.alteto.listener.OnceADListener;

public class Avivid {
	private OnceADListener listener;

	public Avivid(Activity host, String appId) { }

	public void setVidoOrientation(int orientation) { }

	public void setVideoMute(boolean mute) { }

	public void setOnceAdListener(OnceADListener listener) { this.listener = listener; }

	public void perpareAD() {
		if (listener != null)
			listener.onAdFinish();
	}

	public void destory() { }
}
