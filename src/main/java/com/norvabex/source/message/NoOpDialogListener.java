/*
 * Dialog button handler that holds a MessageFragment; its onClick takes no action for any dialog
 * or button.
 */
package com.norvabex.source.message;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {
    final MessageFragment fragment;

    NoOpDialogListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // No-op
    }
}
