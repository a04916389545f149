/*
 * Asks TakeSpanTest for a snapshot only while its LibVLC instance exists and is playing; at any
 * other time a click does nothing.
 */
package com.example.vlcvideoview;

import android.view.View;

final class SnapshotClickListener implements View.OnClickListener {
	final TakeSpanTest activity;

	SnapshotClickListener(TakeSpanTest activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		if (activity.libVlc != null && activity.libVlc.isPlaying()) {
			activity.takeSnapshot();
		}
	}
}
