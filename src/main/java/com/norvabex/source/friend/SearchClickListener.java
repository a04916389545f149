package com.norvabex.source.friend;

import android.view.View;

import com.norvabex.source.ViewIds;
import com.norvabex.source.adapter.GridItem;

final class SearchClickListener implements View.OnClickListener {

    final FriendSearchDialog dialog;

    SearchClickListener(final FriendSearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {

        if (v.getId() == ViewIds.searchButton) {
            final SearchListener listener = dialog.searchListener;
            final GridItem friend = dialog.friend;
            listener.onSearch(dialog.searchInput.getText().toString(), dialog);
        }

    }

}
