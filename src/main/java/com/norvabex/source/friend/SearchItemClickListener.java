package com.norvabex.source.friend;

import android.view.View;
import android.widget.AdapterView;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {

    final FriendSearchDialog dialog;

    SearchItemClickListener(final FriendSearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

        dialog.searchListener.onResultSelected(dialog.results, position);

        dialog.dismiss();

    }

}
