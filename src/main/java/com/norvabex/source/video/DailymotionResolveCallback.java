/*
 * Takes the Dailymotion resolver's outcome back to the PlaybackController. A resolved stream list
 * posts a PostDailymotionResultRunnable to the controller's handler, and that runnable plays the
 * first stream under the stored title. An error reports the failure and closes any open VLC
 * player. For this source, onUrlsResolved does nothing.
 */
package com.norvabex.source.video;

import com.norvabex.source.video.resolver.DailymotionResolver;
import com.norvabex.source.video.resolver.ResolveCallback;

final class DailymotionResolveCallback implements ResolveCallback {
	final PlaybackController owner;
	final DailymotionResolver resolver;
	final String title;

	DailymotionResolveCallback(PlaybackController owner, DailymotionResolver resolver, String title) {
		this.owner = owner;
		this.resolver = resolver;
		this.title = title;
	}

	@Override
	public final void onUrlsResolved() {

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


		owner.handler.post(new PostDailymotionResultRunnable(this));
	}
}
