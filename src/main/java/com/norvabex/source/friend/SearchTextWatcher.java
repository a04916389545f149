package com.norvabex.source.friend;

import android.text.Editable;
import android.text.TextWatcher;

import com.norvabex.source.BubbleDrawables;

final class SearchTextWatcher implements TextWatcher {

    final FriendSearchDialog dialog;

    SearchTextWatcher(final FriendSearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (dialog.searchInput.getText().toString().trim().length() > 0) {

            dialog.searchButton.setImageResource(BubbleDrawables.searchEnabled);
            dialog.searchButton.setEnabled(true);

        } else {

            dialog.searchButton.setImageResource(BubbleDrawables.searchDisabled);
            dialog.searchButton.setEnabled(false);

        }
    }

}
