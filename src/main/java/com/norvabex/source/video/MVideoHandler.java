/*
 * Handler bound to the MVideoActivity. Message 9527 calls startPlayback again with the activity's
 * source URL. Message 4 closes the loading dialog only when it is showing. Every message then goes
 * to the base Handler.
 */
package com.norvabex.source.video;

import android.os.Handler;
import android.os.Message;

final class MVideoHandler extends Handler {
	final MVideoActivity activity;

	MVideoHandler(MVideoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 9527:
			activity.startPlayback();
			break;
		case 4:
			if (activity.loadingDialog.isShowing())
				activity.loadingDialog.dismiss();
			break;
		}
		super.handleMessage(msg);
	}
}
