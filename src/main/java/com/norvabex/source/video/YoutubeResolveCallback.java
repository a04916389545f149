/*
 * Takes the YouTube resolver's outcome back to the PlaybackController. When URLs resolve, it posts
 * a PostYoutubeResultRunnable that plays the "medium" URL. When resolution fails, it reports and
 * closes any VLC player on the controller's handler. onStreamsResolved does nothing for this
 * source.
 */
package com.norvabex.source.video;

import com.norvabex.source.video.resolver.ResolveCallback;
import com.norvabex.source.video.resolver.YoutubeResolver;

final class YoutubeResolveCallback implements ResolveCallback {
	final PlaybackController owner;
	final YoutubeResolver resolver;
	final String title;

	YoutubeResolveCallback(PlaybackController owner, YoutubeResolver resolver, String title) {
		this.owner = owner;
		this.resolver = resolver;
		this.title = title;
	}

	@Override
	public final void onUrlsResolved() {
		owner.handler.post(new PostYoutubeResultRunnable(this));
	}

	@Override
	public final void onError() {
		// Called on the resolver's thread: the report and the player's finish run on the
		// controller's handler.
		owner.handler.post(() -> {
		owner.reportPlay();
		if(VlcPlayer.instance != null){
			VlcPlayer.playListener = null;
			VlcPlayer.instance.finish();
		}
		});
	}

	@Override
	public final void onStreamsResolved() {
	}
}
