/*
 * Negative-button handler for the history delete dialog; onClick does nothing, so the dialog
 * closes with the record kept.
 */
package com.norvabex.source.history;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

	final HistoryFragment fragment;
	
	CancelClickListener(HistoryFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {

	}

}
