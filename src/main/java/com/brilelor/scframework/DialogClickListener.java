/*
 * Listens on the failure dialog's button; onClick does nothing, so a click only closes the dialog.
 */
package com.brilelor.scframework;

import android.content.DialogInterface;

final class DialogClickListener implements DialogInterface.OnClickListener {
	final SCBaseActivity activity;
	DialogClickListener(SCBaseActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
