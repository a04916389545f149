/*
 * Handles the negative button of the favorite delete dialog. Its click does nothing, so the record
 * stays and the dialog just closes.
 */
package com.norvabex.source.favorite;

import android.content.DialogInterface;

final class DeleteCancelListener
  implements DialogInterface.OnClickListener
{
  final LocalFavoriteFragment owner;

  DeleteCancelListener(LocalFavoriteFragment paramLocalFavoriteFragment)
  {
    this.owner = paramLocalFavoriteFragment;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
