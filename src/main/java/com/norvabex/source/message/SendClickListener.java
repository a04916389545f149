/*
 * Sends the typed text as a new message and shows it locally at once. Blank input opens an alert
 * instead.
 */
package com.norvabex.source.message;

import android.app.AlertDialog;
import android.view.View;

import com.norvabex.source.adapter.GridItem;
import com.norvabex.source.api.ForumBlogLeaveMsg;

import java.text.SimpleDateFormat;
import java.util.Date;

final class SendClickListener
  implements View.OnClickListener
{
  final EditMsgActivity activity;

  SendClickListener(EditMsgActivity paramEditMsgActivity)
  {
    this.activity = paramEditMsgActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    String str = this.activity.input.getText().toString();
    // Whitespace-only text, such as three spaces, trims to length 0 and goes to the alert. The
    // untrimmed text is what gets sent.
    if (str.trim().length() > 0)
    {
      ForumBlogLeaveMsg localForumBlogLeaveMsg = new ForumBlogLeaveMsg(this.activity);
      localForumBlogLeaveMsg.fillLeaveMsgParams(this.activity.catId, this.activity.isMount, this.activity.pgId, this.activity.extra, str);
      // On success, SendCompleteCallback rebuilds the list from the activity's messages, which
      // already include the local copy added below.
      localForumBlogLeaveMsg.setListener(new SendCompleteCallback(this.activity));
      localForumBlogLeaveMsg.execute();
      // show the new message locally right away
      GridItem localGridItem = new GridItem();
      localGridItem.content.message = str;
      localGridItem.content.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
      localGridItem.content.userId = this.activity.app.getFacebookUsersId();
      // When getFacebookUsersId returns non-empty text, the name comes from getFacebookUserName,
      // otherwise from getNickName. A null id would throw here.
      if (localGridItem.content.userId.length() > 0)
      {
        localGridItem.content.title = this.activity.app.getFacebookUserName();
      }
      else
      {
        localGridItem.content.title = this.activity.app.getNickName();
      }
      // Added at index 0 of the adapter's Vector, so it shows as the bottom row. The adapter must
      // already have been set by refreshList.
      this.activity.adapter.addMessage(localGridItem);
      this.activity.adapter.notifyDataSetChanged();
      this.activity.view.invalidate();
      this.activity.input.setText("");
      return;
    }
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.activity);
    localBuilder.setMessage("請輸入留言訊息");
    localBuilder.setPositiveButton("確認", new EmptyInputDismissListener(this.activity));
    localBuilder.create().show();
  }
}
