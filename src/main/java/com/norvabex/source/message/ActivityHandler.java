/*
 * Runs refreshList for what-code 100 on the looper of the thread that created this handler, so
 * responses can update the list there. Other codes are ignored.
 */
package com.norvabex.source.message;

import android.os.Handler;
import android.os.Message;

final class ActivityHandler extends Handler
{
  final EditMsgActivity activity;

  ActivityHandler(EditMsgActivity paramEditMsgActivity)
  {
    this.activity = paramEditMsgActivity;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 100:
      this.activity.refreshList();
      break;
    default:
      break;
    }
    super.handleMessage(paramMessage);
  }
}
