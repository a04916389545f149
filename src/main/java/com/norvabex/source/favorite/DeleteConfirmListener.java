/*
 * Handles the positive button of the favorite delete dialog. It removes the chosen item's content
 * from the local favorite store, shows a toast, then has the fragment reload its list.
 */
package com.norvabex.source.favorite;

import android.content.DialogInterface;
import android.widget.Toast;

import com.norvabex.source.adapter.GridItem;
import com.norvabex.source.cache.FavoriteStore;

final class DeleteConfirmListener
  implements DialogInterface.OnClickListener
{
  final LocalFavoriteFragment owner;
  final GridItem entry;

  DeleteConfirmListener(LocalFavoriteFragment paramLocalFavoriteFragment, GridItem paramGridItem)
  {
    this.owner = paramLocalFavoriteFragment;
    this.entry = paramGridItem;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    FavoriteStore localFavoriteStore = new FavoriteStore(this.owner.getActivity());
    localFavoriteStore.open();
    localFavoriteStore.delete(this.entry.content);
    localFavoriteStore.close();
    Toast.makeText(this.owner.getActivity(), "資料已刪除！", 0).show();
    // onLoadFailed re-queries the store and swaps the adapter's items, so the deleted entry
    // vanishes from the grid.
    this.owner.onLoadFailed();
  }
}
