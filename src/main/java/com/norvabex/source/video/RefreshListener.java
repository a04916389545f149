/*
 * Adapter from the list view's refresh callback to VlcPlayer.fetchInfo, called on the player it
 * was built with on every refresh.
 */
package com.norvabex.source.video;

/**
 * Pull-to-refresh on the message list under the video reloads the messages.
 */
final class RefreshListener implements me.maxwin.view.XListView.OnRefreshListener {
	final VlcPlayer player;

	RefreshListener(VlcPlayer player) {
		this.player = player;
	}

	@Override
	public final void onRefresh() {
		player.fetchInfo();
	}
}
