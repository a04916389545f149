package com.norvabex.source.video;

final class PostYoutubeResultRunnable implements Runnable {
	final YoutubeResolveCallback callback;

	PostYoutubeResultRunnable(YoutubeResolveCallback callback) {
		this.callback = callback;
	}

	public final void run() {
		// Only the "medium" entry is used; without one the resolver calls onError instead.
		callback.owner.play((String) callback.resolver.streamUrls.get("medium"), callback.title);
	}
}
