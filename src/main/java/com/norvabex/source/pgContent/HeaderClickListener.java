/*
 * Starts playback when the header's play button is tapped. It builds a controller from the page's
 * content and channel.groupId, so channel must already be loaded. The controller is kept on the
 * fragment and given the loaded episodes; restoreState is called, then playback starts from
 * getSeekTo's position.
 */
package com.norvabex.source.pgContent;

import android.view.View;

import com.norvabex.source.video.PlaybackController;

final class HeaderClickListener implements View.OnClickListener {
	final PgFragment fragment;
	
	public final void onClick(View view) {
        //display video		
		fragment.playbackController = new PlaybackController(
			fragment.getActivity(),
			fragment.pageType.content.pgId,
			fragment.pageType.content.title,
			fragment.pageType.content.imageUrl,
			"",
			fragment.pageType.content.catId,
			fragment.pageType.content.isMount,
			fragment.pageType.content.mode,
			fragment.channel.groupId,
			fragment.pageType.content.intro
		);
			
		//prepare playback data
		fragment.playbackController.setGroups(fragment.episodes);
		PlaybackController controller = fragment.playbackController;
		controller.restoreState();
		controller.playCurrent(controller.getSeekTo());
	}
			
	HeaderClickListener(PgFragment fragment) {
		this.fragment = fragment;
	}
}
