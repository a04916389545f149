/*
 * Handles the confirm button of the no-data dialog in PlaybackController.playCurrent; the empty
 * onClick leaves just the dialog's own dismissal.
 */
package com.norvabex.source.video;

import android.content.DialogInterface;

final class OkClickListener implements DialogInterface.OnClickListener {
	final PlaybackController owner;

	OkClickListener(PlaybackController owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int id) {
	}
}
