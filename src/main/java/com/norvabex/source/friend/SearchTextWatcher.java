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
    public void afterTextChanged(Editable arg0) {

    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        if (dialog.searchInput.getText().toString().trim().length() > 0) {

            dialog.searchButton.setImageResource(BubbleDrawables.searchEnabled);
            dialog.searchButton.setEnabled(true);

        } else {

            dialog.searchButton.setImageResource(BubbleDrawables.searchDisabled);
            dialog.searchButton.setEnabled(false);

        }
    }

}
