/*
 * Positive-button handler for the empty-message alert; its onClick does nothing, so the dialog
 * just closes.
 */
package com.norvabex.source.chat;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

	final SendClickListener owner;
	
	DismissClickListener(SendClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {

	}

}
