/*
 * Shows one chat thread, using ids copied from pageType.content in onCreateView. A load starts a
 * TalkingRequest. In onLoadData, any messages it fetched are reported back through a
 * RequestTalkingCheck and written to SayhiStore, and the list is then rebuilt from the store, so
 * what is shown comes from the store, not the response. SendClickListener shares the messages
 * Vector, the adapter and the sending flag with this fragment; after a send, the next onLoadData
 * only re-enables the button. While resumed, roomId is published as the application's openRoomId.
 */
package com.norvabex.source.chat;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.norvabex.lib.http.AsyncHttpRequest;
import com.norvabex.source.AAGApplication;
import com.norvabex.source.BaseFragment;
import com.norvabex.source.LayoutIds;
import com.norvabex.source.ViewIds;
import com.norvabex.source.adapter.GridItem;
import com.norvabex.source.api.FriendRequest;
import com.norvabex.source.api.RequestTalkingCheck;
import com.norvabex.source.api.TalkingRequest;
import com.norvabex.source.cache.SayhiStore;

import java.util.Iterator;
import java.util.Vector;

public class ChatFragment extends BaseFragment {
	
	private View rootView;
	ListView messageList;
	EditText inputField;
	ImageView sendButton;
	/**
	 * Rows behind messageAdapter; replaced by each store query in onLoadData and appended to in
	 * place by SendClickListener.
	 */
	Vector messages;
	private TalkingRequest loader;
	MessageAdapter messageAdapter;
	public AAGApplication app;
	
	public String roomId = "";
	String groupId = "";
	public String groupName = "";
	String userId = "";
	public String userName = "";
	private String socialNetworkId = "";
	
	/**
	 * True between a send tap and the next onLoadData, telling that call to only re-enable the
	 * send button and skip the message reload.
	 */
	Boolean sending = false;
	
	/**
	 * Builds a fresh TalkingRequest on each call from the ids filled in by onCreateView, so it
	 * must run after they are copied; this fragment is the listener for its result.
	 */
	private void loadMessages() {
		loader = new TalkingRequest(getActivity(), groupId, groupName, userId, userName, pageType.content.socialNetwork, socialNetworkId);
		loader.setParams();
		loader.setListener(this);
		loader.execute();
	}
	
	@Override
	public final void onFailure() {
		hideLoading();
	}
	
	@Override
	public final void onSuccess(AsyncHttpRequest request) {
		if (request.getClass() == FriendRequest.class) {
			messages = ((TalkingRequest) request).messages;
		}
		super.onSuccess(request);
	}
	
	/**
	 * Retries after the base handling by starting a new load.
	 */
	@Override
	public final void onLoadFailed() {
		super.onLoadFailed();
		loadMessages();
	}

	@Override
	public final void onLayoutReady() {}
	
	@Override
	public final void onLoadData() {
		if (sending) {
			sending = false;
			sendButton.setEnabled(true);
		} else {
			// Check, store and clear only when the last load returned at least one message.
			if(loader.messages != null && loader.messages.size() > 0) {
				Vector data = loader.messages;
				String msgIdList="";
				// Joins the message ids with commas and no trailing comma, so ids 7, 8 and 9 give
				// "7,8,9".
				for (int i = 0; i < data.size(); i++) {
					if(i==data.size()-1) {
						msgIdList = msgIdList + ((GridItem) data.get(i)).content.talkingMsgId;
					} else {
						msgIdList = msgIdList + ((GridItem) data.get(i)).content.talkingMsgId + ",";
					}
				}
				// Reports the fetched ids back alongside the app, device and token fields; this
				// fragment also receives its result.
				RequestTalkingCheck callMessageCheck = new RequestTalkingCheck(getActivity());
				String talkingGroupId = pageType.content.talkingGroupId;
				String userIdFriend = pageType.content.userId;
				callMessageCheck.addParam("app_id", callMessageCheck.application.getAppId());
				callMessageCheck.addParam("user_id", callMessageCheck.application.getAppUserId()+"");
				callMessageCheck.addParam("os", "android");
				callMessageCheck.addParam("app_ver", callMessageCheck.application.getAppVersion());
				callMessageCheck.addParam("osversion", Integer.toString(android.os.Build.VERSION.SDK_INT));
				callMessageCheck.addParam("mobileType", android.os.Build.MODEL);
				callMessageCheck.addParam("token",  callMessageCheck.application.getToken());
				callMessageCheck.addParam("talking_group_id",  talkingGroupId);
				callMessageCheck.addParam("user_id_friend",  userIdFriend);
				callMessageCheck.addParam("talking_msg_id",  msgIdList);
				callMessageCheck.setListener(this);
				callMessageCheck.execute();
				
				SayhiStore chatStore = new SayhiStore(getActivity());
				chatStore.open();
				final Iterator it = loader.messages.iterator();
				while (it.hasNext()) {
					chatStore.insertMessage((GridItem)it.next());
				}
				chatStore.close();
				// Clearing the loader's list makes a later onLoadData without a new load skip this
				// block instead of checking and inserting the same messages again.
				loader.messages = null;
				System.gc();
			}
			
			SayhiStore chatStore = new SayhiStore(getActivity());
			chatStore.open();
			messages = chatStore.querySayhi(groupId, userId);
			chatStore.close();
			// A null query result becomes an empty Vector so the adapter and the size call below
			// work.
			if(messages == null) {
				messages = new Vector();
			}
			messageAdapter = new MessageAdapter(getActivity(), messages);
			messageList.setAdapter(messageAdapter);
			messageList.setSelection(messages.size() - 1);
			hideLoading();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		showLoading();
		super.onCreateView(inflater, container, savedInstanceState);
		// Empties the base content container so only the chat layout added at the end is shown.
		contentLayout.removeAllViews();
		app = (AAGApplication) getActivity().getApplicationContext();
		
		// These ids must be copied before loadMessages runs, since it builds its request from
		// them.
		roomId = pageType.content.chatId;
		groupId = pageType.content.talkingGroupId;
		groupName = pageType.content.groupName;
		userId = pageType.content.userId;
		userName = pageType.content.userName;
		socialNetworkId = pageType.content.socialNetworkId;
		
		rootView = inflater.inflate(LayoutIds.chat, null, true);
		
		sendButton = (ImageView) rootView.findViewById(ViewIds.sendButton);
		sendButton.setOnClickListener(sendClickListener);
		
		inputField = (EditText) rootView.findViewById(ViewIds.inputField);
		
		messageList = (ListView) rootView.findViewById(ViewIds.messageList);
		messageList.setDividerHeight(0);
		messageList.setOnTouchListener(touchListener);

		loadMessages();
		
		contentLayout.addView(rootView);
		return contentLayout;
	}
	
	@Override
	public void onDestroyView() {
		menuButton.setVisibility(View.GONE);
		super.onDestroyView();
	}
	
    @Override
    public void onPause() {
    	super.onPause();
    	// openRoomId holds roomId only while this chat is resumed and is emptied on pause.
    	app.openRoomId = "";
    }

    @Override
    public void onResume() {
    	super.onResume();
    	app.openRoomId = roomId;
    }
	
	/**
	 * Created with the fragment and attached to sendButton in onCreateView.
	 */
	View.OnClickListener sendClickListener = new SendClickListener(this);

}
