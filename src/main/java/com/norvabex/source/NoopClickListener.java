/*
 * Dialog button listener whose click adds nothing to the dialog's default dismiss.
 */
package com.norvabex.source;

import android.content.DialogInterface;

final class NoopClickListener implements DialogInterface.OnClickListener {
	final BaseFragment fragment;

	NoopClickListener(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

	}
}
