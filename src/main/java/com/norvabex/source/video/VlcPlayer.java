/*
 * VLC video activity that also shows a message list. onCreate reads the cat, mount and pg ids from
 * the launch intent, adds an XListView to the msg_layout view and starts a forum article request.
 * onSuccess stores the articles and sends message refreshWhat to messageHandler. The static
 * instance holds the live player from onCreate until finish, and PlaybackController uses it to
 * reuse or close the player.
 */
package com.norvabex.source.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.norvabex.lib.http.AsyncHttpRequest;
import com.norvabex.lib.http.AsyncRequestListener;
import com.norvabex.source.api.ForumArticleRequest;
import com.norvabex.source.message.EditMsgActivity;
import com.norvabex.source.message.MessagePageAdapter;

import java.util.Vector;

import me.maxwin.view.XListView;

import org.videolan.vlc.gui.video.VideoPlayerActivity;

public class VlcPlayer extends VideoPlayerActivity implements AsyncRequestListener {

	/**
	 * Non-null from onCreate until finish; PlaybackController and the resolve callbacks test it
	 * before reusing or closing the player.
	 */
	public static VlcPlayer instance = null;
	
	private MessagePageAdapter adapter;
	private RelativeLayout root;
	private XListView listView;
	private String catId;
	private String isMount;
	private String pgId;
	final int refreshWhat = 100;
	public final String tag = "VlcPlayer";
	
	private String mediaId = "";
	private String mediaName = "";
	private Vector items;
	
	/**
	 * Built during activity construction, so messages sent from onSuccess are handled on the
	 * activity's thread.
	 */
	Handler messageHandler = new ListUpdateHandler(this);
	@Override
	public void onSuccess(AsyncHttpRequest req) {
		// The cast assumes this listener is registered only on a ForumArticleRequest, as fetchInfo
		// does.
		ForumArticleRequest aReq = (ForumArticleRequest) req;
		items = aReq.articles;
		mediaName = aReq.pgName;
		mediaId = aReq.userName;
		Message message = new Message();
		message.what = refreshWhat;
		messageHandler.sendMessage(message);
	}

	@Override
	public void onFailure() {
		
	}

	/**
	 * Uses catId, isMount and pgId, so it must run after onCreate reads them from the intent.
	 */
	public void fetchInfo() {
		ForumArticleRequest aReq = new ForumArticleRequest(this);
		aReq.setParams(catId, isMount, pgId, "");
		aReq.setListener(this);
		aReq.execute();
	}
	
	/**
	 * The context is cast to Activity for startActivityForResult with request code 0. fromStart is
	 * always false and itemPosition is always 0, while seekTo and the ids become extras that
	 * onCreate reads back.
	 */
	public static void launch(Context context, String location, String title, Boolean dontParse, long seekTo, String catIdArg, String isMountArg, String pgIdArg) {
		Boolean fromStart = false;
	    Intent intent = new Intent(context, VlcPlayer.class);
	    intent.setAction("org.videolan.vlc.gui.video.PLAY_FROM_VIDEOGRID");
	    intent.putExtra("itemLocation", location);
	    intent.putExtra("itemTitle", title);
	    intent.putExtra("dontParse", dontParse);
	    intent.putExtra("fromStart", fromStart);
	    intent.putExtra("itemPosition", 0);
	    intent.putExtra("seekto", seekTo);
	    intent.putExtra("cat_id", catIdArg);
	    intent.putExtra("is_mount", isMountArg);
	    intent.putExtra("pg_id", pgIdArg);
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    ((Activity) context).startActivityForResult(intent, 0);
	}
	/**
	 * Needs items from onSuccess and the listView created in onCreate.
	 */
	public void setupList() {
		adapter = new MessagePageAdapter(this);
		adapter.setItems(items);
		listView.setAdapter(adapter);
		listView.enablePullRefresh();
		listView.setOnRefreshListener(new RefreshListener(this));
		listView.stopRefresh();
		listView.stopLoadMore();
		adapter.notifyDataSetChanged();
		listView.invalidate();
	}

	@Override
	public void finish() {
		// Cleared before super.finish, so callers that check instance stop treating this player as
		// current.
		instance = null;
		super.finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set right after super.onCreate, before the list is built and the request is sent.
		instance = this;
		catId = getIntent().getStringExtra("cat_id");
		isMount = getIntent().getStringExtra("is_mount");
		pgId = getIntent().getStringExtra("pg_id");
		// The id is looked up by name at run time, so the layout in place by now must contain a
		// view called msg_layout.
		root = (RelativeLayout) findViewById(getResources().getIdentifier("msg_layout", "id", getPackageName()));
		root.setBackgroundColor(Color.BLACK);
		listView = new XListView(this);
		listView.setBackgroundColor(Color.BLACK);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		root.addView(listView,params);
		// Called last, once the ids are read and the list view is attached.
		fetchInfo();
	}
	
	@Override
	public void showEditControl() {
		super.showEditControl();
		// Opens the message editor with the same ids; PlaybackController.play closes it when new
		// VLC media starts.
		Intent intent = new Intent(this, EditMsgActivity.class);
		intent.putExtra("cat_id", catId);
		intent.putExtra("is_mount", isMount);
		intent.putExtra("pg_id", pgId);
		startActivity(intent);
	}
}
