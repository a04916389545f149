// Stand-in for the ad SDK's YouTube source resolver: resolves nothing and reports failure.
package com.alteto.unit;

public class VideoSrc {
	public interface Listener {
		void onFailed();
	}

	private Listener listener;

	public VideoSrc(String videoId) { }

	public void setListener(Listener listener) { this.listener = listener; }

	public void start() {
		if (listener != null)
			listener.onFailed();
	}
}
