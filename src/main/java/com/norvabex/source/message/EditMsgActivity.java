/*
 * Shows a full-screen message thread. onCreate reads cat_id, is_mount and pg_id from the intent,
 * builds an EditMsgView and sends a ForumArticleRequest. onSuccess keeps the returned articles
 * minus the first and posts what-code 100, which ActivityHandler turns into refreshList.
 * SendClickListener posts new messages and adds them to the same messages Vector through the
 * adapter. The static instance points at the open activity until finish.
 */
package com.norvabex.source.message;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.norvabex.lib.http.AsyncHttpRequest;
import com.norvabex.lib.http.AsyncRequestListener;
import com.norvabex.source.AAGApplication;
import com.norvabex.source.adapter.GridItem;
import com.norvabex.source.api.ForumArticleRequest;

import java.util.Vector;

public class EditMsgActivity extends Activity
  implements AsyncRequestListener
{
  String catId;
  String isMount;
  public AAGApplication app;
  EditMsgView view;
  /**
   * ActivityHandler uses the literal 100, so the two must stay equal.
   */
  final int refreshWhat = 100;
  public final String tag = "EditMsgActivity";
  EditText input;
  ImageButton sendButton;
  MessageAdapter adapter;
  String extra = "";
  private Vector messages;
  /**
   * Set in onCreate so other code can reach the open screen; finish clears it.
   */
  public static EditMsgActivity instance;
  String pgId;
  Handler handler = new ActivityHandler(this);

  @Override
  public final void onFailure()
  {
  }

  @Override
  public final void onSuccess(AsyncHttpRequest paramAsyncHttpRequest)
  {
    this.messages = ((ForumArticleRequest)paramAsyncHttpRequest).articles;
    // An empty result would make get(0) throw ArrayIndexOutOfBoundsException, so at least one
    // article is expected.
    GridItem localGridItem = (GridItem)this.messages.get(0);
    localGridItem.content.title.equals("系統管理員");
    // the first entry is not shown in the list
    this.messages.remove(0);
    requestRefresh();
  }

  public final void requestRefresh()
  {
    // The refresh goes through the handler rather than a direct call, so refreshList runs on the
    // handler's thread whichever thread delivered the response.
    Message localMessage = new Message();
    localMessage.what = refreshWhat;
    this.handler.sendMessage(localMessage);
  }

  public final void refreshList()
  {
    // A new adapter wraps the same messages Vector, so messages that SendClickListener added
    // through the old adapter are kept.
    this.adapter = new MessageAdapter(this);
    this.adapter.setMessages(this.messages);
    this.view.list.setAdapter(this.adapter);
    this.view.invalidate();
    // Selecting the last row scrolls to the bottom, which shows messages element 0 because
    // MessageAdapter reverses the order.
    this.view.list.setSelection(-1 + this.adapter.getCount());
  }

  @Override
  public void finish()
  {
    super.finish();
    instance = null;
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // FEATURE_NO_TITLE must be requested before setContentView, or the platform throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    instance = this;
    this.app = ((AAGApplication)getApplicationContext());
    this.catId = getIntent().getStringExtra("cat_id");
    this.isMount = getIntent().getStringExtra("is_mount");
    this.pgId = getIntent().getStringExtra("pg_id");
    this.view = new EditMsgView(this);
    setContentView(this.view);
    ForumArticleRequest localForumArticleRequest = new ForumArticleRequest(this);
    // SendClickListener passes the same catId, isMount, pgId and extra again when it posts a
    // message.
    localForumArticleRequest.setParams(this.catId, this.isMount, this.pgId, this.extra);
    localForumArticleRequest.setListener(this);
    localForumArticleRequest.execute();
    this.input = this.view.input;
    this.sendButton = this.view.sendButton;
    this.sendButton.setOnClickListener(new SendClickListener(this));
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
  }
}
