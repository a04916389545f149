package com.norvabex.source;

import android.content.DialogInterface;

/**
 * OK of the "log in to FB" alert: closes the dialog and opens the Facebook login page.
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	DismissDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.switchRequest = 7;
		activity.sendRefreshMessage();
	}

}
