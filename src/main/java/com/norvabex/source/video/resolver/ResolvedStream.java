/*
 * Holds one URL. Only this package can create one, while any caller can read the URL.
 */
package com.norvabex.source.video.resolver;

/**
 * One stream of a resolved video: a URL MediaPlayer or the player can open.
 */
public final class ResolvedStream {
	private final String url;

	ResolvedStream(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
