/*
 * Dialog button listener that finishes the activity it was built with; AAGNavigationActivity uses
 * it as the exit dialog's positive button.
 */
package com.norvabex.lib.navigationController;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {
	final AAGNavigationActivity activity;

	FinishClickListener(AAGNavigationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		activity.finish();
	}

}
