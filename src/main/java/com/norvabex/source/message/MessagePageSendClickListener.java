/*
 * Reads the message field and, when it holds text, starts a ForumBlogLeaveMsg request with the
 * page item's catId, isMount, pgId and artId, then adds a local GridItem for the message to the
 * fragment's adapter and clears the field. Empty input shows an alert instead. Both paths end by
 * hiding the soft keyboard.
 */
package com.norvabex.source.message;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.norvabex.source.MainActivity;
import com.norvabex.source.api.ForumBlogLeaveMsg;
import com.norvabex.source.adapter.GridItem;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Send button handler. Posts the typed text and shows it in the list at once, before the server
 * answers.
 */
final class MessagePageSendClickListener implements View.OnClickListener {
    final MessageFragment fragment;

    MessagePageSendClickListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {


        String message = fragment.inputField.getText().toString();
        // Empty or whitespace-only input is not sent. An alert asks for a message instead.
        if (message.trim().length() > 0) {
            ForumBlogLeaveMsg leaveMsg = new ForumBlogLeaveMsg(fragment.getActivity());

            leaveMsg.fillLeaveMsgParams(fragment.pageType.content.catId, fragment.pageType.content.isMount, fragment.pageType.content.pgId, fragment.pageType.content.artId, message);

            // On success the listener reloads the article, so server data replaces the locally
            // added row.
            leaveMsg.setListener(new MessageRequestListener(fragment));

            // The local row below is added whatever the outcome of this request.
            leaveMsg.execute();


            // The local row goes in below the first row, dated with the device clock in the
            // default time zone.
            GridItem gridItem = new GridItem();
            gridItem.content.message = message;
            // HH is the 24-hour clock, so 2:05:09 in the afternoon is written 14:05:09.
            gridItem.content.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

            MainActivity mainActivity = (MainActivity) fragment.getActivity();
            // getFacebookUsersId must not return null, since length() is called on it next.
            gridItem.content.socialNetworkId = mainActivity.application.getFacebookUsersId();

            // The Facebook name is used when a Facebook id is present, otherwise the nickname.
            if (gridItem.content.socialNetworkId.length() > 0) {
                gridItem.content.title = mainActivity.application.getFacebookUserName();
            } else {
                gridItem.content.title = mainActivity.application.getNickName();
            }



            // addItem inserts at index 1, so the adapter's list must already hold its head row.
            fragment.messageAdapter.addItem(gridItem);
            fragment.messageAdapter.notifyDataSetChanged();
            fragment.listView.invalidate();
            fragment.inputField.setText("");



        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            builder.setMessage("請輸入留言訊息");
            // The dialog closes when this button is pressed, and the field is left as it was.
            builder.setPositiveButton("確認", new NoOpDialogListener(fragment));
            builder.create().show();
        }
        // The keyboard is hidden after both a send and the empty-input alert.
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus() must return a view here, or getWindowToken throws
        // NullPointerException.
        imm.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
