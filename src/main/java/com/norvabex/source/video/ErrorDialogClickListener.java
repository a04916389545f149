/*
 * Handles the exit button of the playback error dialog; onClick is empty, so the click only closes
 * the dialog the way AlertDialog buttons normally do.
 */
package com.norvabex.source.video;

import android.content.DialogInterface;

final class ErrorDialogClickListener implements DialogInterface.OnClickListener {
	final ErrorDialogRunnable owner;
	
	ErrorDialogClickListener(ErrorDialogRunnable owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int id) {
	}
}
