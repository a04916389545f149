/*
 * Confirm-button handler for the alert shown when the user has not logged in to Facebook; pressing
 * the button just closes the dialog.
 */
package com.norvabex.source.message;

import android.content.DialogInterface;

final class FbLoginRequiredDismissListener implements DialogInterface.OnClickListener
{
    final MessagePageAdapter adapter;

    FbLoginRequiredDismissListener(MessagePageAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
