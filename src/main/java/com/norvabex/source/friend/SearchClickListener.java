package com.norvabex.source.friend;

import android.view.View;

import com.norvabex.source.ViewIds;

final class SearchClickListener implements View.OnClickListener {

    final FriendSearchDialog dialog;

    SearchClickListener(final FriendSearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {

        if (v.getId() == ViewIds.searchButton) {
            final SearchListener listener = dialog.searchListener;
            listener.onSearch(dialog.searchInput.getText().toString(), dialog);
        }

    }

}
