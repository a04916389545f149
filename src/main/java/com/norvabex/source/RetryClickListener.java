/*
 * Error dialog retry button: calls onLoadFailed on the fragment it was built with.
 */
package com.norvabex.source;

import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener {
	final BaseFragment fragment;

	RetryClickListener(BaseFragment baseFragment) {
		fragment = baseFragment;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		fragment.onLoadFailed();
	}
}
