/*
 * Confirm-button handler for the alert shown when users try to add themselves as a friend;
 * pressing the button closes the dialog.
 */
package com.norvabex.source.message;

import android.content.DialogInterface;

final class SelfAddDismissListener implements DialogInterface.OnClickListener
{
    final MessagePageAdapter adapter;

    SelfAddDismissListener(MessagePageAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
