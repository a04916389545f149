/*
 * Dialog button listener that only cancels the dialog it belongs to; AAGNavigationActivity uses it
 * as the exit dialog's negative button.
 */
package com.norvabex.lib.navigationController;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final AAGNavigationActivity activity;

	CancelClickListener(AAGNavigationActivity navigationActivity) {
		activity = navigationActivity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.cancel();
	}
}
