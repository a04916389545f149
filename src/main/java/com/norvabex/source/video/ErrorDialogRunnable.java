/*
 * Builds and shows the playback failure dialog on the controller's activity;
 * PlaybackController.reportPlay posts it to the controller's handler unless that activity is
 * finishing.
 */
package com.norvabex.source.video;

import android.app.AlertDialog;

final class ErrorDialogRunnable implements Runnable {
	final PlaybackController owner;

	ErrorDialogRunnable(PlaybackController owner) {
		this.owner = owner;
	}

	public final void run() {

		AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
		builder.setMessage("影片讀取失敗!\n已回報，我們會儘快更新來源...");
		builder.setPositiveButton("離開", new ErrorDialogClickListener(this));
		builder.create().show();
	}
}
