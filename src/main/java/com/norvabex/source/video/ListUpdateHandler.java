/*
 * Handler that calls player.setupList only for messages whose what equals player.refreshWhat.
 * Every message, matching or not, is still passed on to the base Handler.
 */
package com.norvabex.source.video;

import android.os.Handler;
import android.os.Message;

/**
 * Built in VlcPlayer's field initializer, so setupList runs on the main thread whichever thread
 * sends the message.
 */
final class ListUpdateHandler extends Handler {
	final VlcPlayer player;

	ListUpdateHandler(VlcPlayer player) {
		this.player = player;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == player.refreshWhat) {
			player.setupList();
		}
		super.handleMessage(msg);
	}
}
