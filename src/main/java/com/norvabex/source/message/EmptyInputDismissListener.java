/*
 * Handles the button of the blank-message alert. Its click does nothing, so pressing it only
 * closes the dialog.
 */
package com.norvabex.source.message;

import android.content.DialogInterface;

final class EmptyInputDismissListener
  implements DialogInterface.OnClickListener
{
  final EditMsgActivity activity;

  EmptyInputDismissListener(EditMsgActivity paramEditMsgActivity)
  {
    this.activity = paramEditMsgActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
