/*
 * Handles a tap on a message row's add-friend control by either passing that row's GridItem to the
 * adapter's InviteListener or showing an alert that explains why the invite cannot be sent. The
 * checks run in a fixed order: a listener must be set and the app must have a Facebook user id,
 * then the row must have a social network id, and that id must differ from the app user's own id.
 * Each alert gets its own confirm-button listener built from the adapter.
 */
package com.norvabex.source.message;

import android.app.AlertDialog;
import android.view.View;

import com.norvabex.source.adapter.GridItem;

final class AddFriendClickListener implements View.OnClickListener
{
    final MessagePageAdapter adapter;
    final int position;

    AddFriendClickListener(MessagePageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public final void onClick(View v) {
        // A tap on the row at position 0 does nothing: no dialog is shown and no callback is made.
        if (position != 0) {
            // A missing listener and an empty Facebook id both lead to the same login-required
            // alert.
            if (adapter.listener != null && adapter.app.getFacebookUsersId().length() != 0) {

                if (((GridItem)adapter.items.get(position)).content.socialNetworkId.length() > 0) {
                    // When the two ids are equal the row belongs to the current user, so the
                    // self-add alert is shown instead of an invite.
                    if (!((GridItem)adapter.items.get(position)).content.socialNetworkId.equals(adapter.app.getFacebookUsersId())) {
                        adapter.listener.onInvite((GridItem)adapter.items.get(position));
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
                        builder.setMessage("不能加自己好友！");
                        builder.setTitle("提示");
                        builder.setIcon(android.R.drawable.ic_dialog_alert);
                        // Because the dialog is not cancelable, the back key cannot close it and
                        // only the confirm button does.
                        builder.setCancelable(false);
                        builder.setPositiveButton("確認！", new SelfAddDismissListener(adapter));
                        builder.show();

                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
                    builder.setMessage("對方沒有登入ＦＢ喔！");
                    builder.setTitle("提示");
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    builder.setCancelable(false);
                    builder.setPositiveButton("確認！", new OpponentOfflineDismissListener(adapter));
                    builder.show();
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
                builder.setMessage("登入FB後才能使用加入好友功能喔！");
                builder.setTitle("提示");
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setCancelable(false);
                builder.setPositiveButton("確認！", new FbLoginRequiredDismissListener(adapter));
                builder.show();
            }
        }
    }
}
