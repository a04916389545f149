package com.norvabex.source.video.resolver;

/**
 * Called once per resolver run, from the resolver's worker thread.
 */
public interface ResolveCallback {

	/** YoutubeResolver.streamUrls holds a "medium" stream. */
	public void onUrlsResolved();

	/** The video could not be resolved to a playable stream. */
	public void onError();

	/** DailymotionResolver.getResult() holds at least one stream. */
	public void onStreamsResolved();
}
