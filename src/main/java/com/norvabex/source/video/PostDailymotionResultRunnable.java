package com.norvabex.source.video;

import com.norvabex.source.video.resolver.ResolvedStream;

import java.util.List;

final class PostDailymotionResultRunnable implements Runnable {
	final DailymotionResolveCallback outer;

	PostDailymotionResultRunnable(DailymotionResolveCallback outer) {
		this.outer = outer;
	}

	public final void run() {

		List streams = outer.resolver.getResult().getStreams();

		// Only the first stream is played; with none the resolver calls onError instead.
		String streamed = ((ResolvedStream) streams.get(0)).getUrl();

		outer.owner.play(streamed, outer.title);
	}
}
