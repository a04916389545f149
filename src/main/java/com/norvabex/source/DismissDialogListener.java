package com.norvabex.source;

import android.content.DialogInterface;

/**
 * Dialog button handler that closes the dialog whichever button was pressed.
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	DismissDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
