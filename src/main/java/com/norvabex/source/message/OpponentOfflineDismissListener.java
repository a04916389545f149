/*
 * Confirm-button handler for the alert saying the other user has not logged in to Facebook;
 * pressing the button closes the dialog.
 */
package com.norvabex.source.message;

import android.content.DialogInterface;

final class OpponentOfflineDismissListener implements DialogInterface.OnClickListener
{
    final MessagePageAdapter adapter;

    OpponentOfflineDismissListener(MessagePageAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
