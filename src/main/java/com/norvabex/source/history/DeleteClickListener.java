/*
 * Deletes one history record on confirmation. It removes the item from RecordStore, shows a toast,
 * then calls HistoryFragment.onLoadFailed, which rereads the records and refreshes the grid.
 */
package com.norvabex.source.history;

import android.content.DialogInterface;
import android.widget.Toast;

import com.norvabex.source.adapter.GridItem;
import com.norvabex.source.cache.RecordStore;

final class DeleteClickListener implements DialogInterface.OnClickListener {

	final HistoryFragment fragment;
	final GridItem item;
	
	DeleteClickListener(HistoryFragment fragment, GridItem item) {
		this.fragment = fragment;
		this.item = item;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		RecordStore store = new RecordStore(fragment.getActivity());
		store.open();
		store.deleteRecord(item);
		store.close();
		Toast.makeText(fragment.getActivity(), "資料已刪除！", Toast.LENGTH_SHORT).show();
		fragment.onLoadFailed();
	}

}
