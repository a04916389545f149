/*
 * After a message is posted, rebuilds the thread list and calls fetchInfo on the static VlcPlayer
 * instance, which must be set. Failures are ignored, so the local copy stays shown.
 */
package com.norvabex.source.message;

import com.norvabex.lib.http.AsyncHttpRequest;
import com.norvabex.lib.http.AsyncRequestListener;
import com.norvabex.source.video.VlcPlayer;

final class SendCompleteCallback
  implements AsyncRequestListener
{
  final EditMsgActivity activity;

  SendCompleteCallback(EditMsgActivity paramEditMsgActivity)
  {
    this.activity = paramEditMsgActivity;
  }

  @Override
  public final void onFailure()
  {
  }

  @Override
  public final void onSuccess(AsyncHttpRequest paramAsyncHttpRequest)
  {
    this.activity.requestRefresh();
    VlcPlayer.instance.fetchInfo();
  }
}
