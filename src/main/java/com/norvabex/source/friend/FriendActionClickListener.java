package com.norvabex.source.friend;

import android.view.View;

import com.norvabex.source.ViewIds;

final class FriendActionClickListener implements View.OnClickListener {

    final FriendActionDialog dialog;

    FriendActionClickListener(final FriendActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {

        if (v.getId() == ViewIds.confirmButton) {
            if (dialog.actionType == 1) {
                dialog.listener.onInviteFriend(dialog.friend);
            } else if (dialog.actionType == 2) {

                dialog.listener.onFriendAction(dialog.friend, 2);

            }

            dialog.dismiss();
        } else if (v.getId() == ViewIds.cancelButton) {

            if (dialog.actionType == 1) {
                dialog.listener.onFriendAction(dialog.friend, 1);
            }

            dialog.dismiss();

        }

    }

}
