/*
 * Fetches the messages of one conversation, either a talking group or a one-to-one chat with a
 * friend. The constructor captures the conversation identity: group id and name, friend id,
 * nickname and social network fields. setParams sends the group id and friend id, and onResponse
 * stamps the captured values onto every msg_data item it parses. The request_talking root carries
 * error_code, talking_msg_send sets isRead, and each msg_data becomes a GridItem in messages.
 * Success is reported only for error_code "000".
 */
package com.norvabex.source.api;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.norvabex.lib.http.AsyncHttpRequest;
import com.norvabex.source.AAGApplication;
import com.norvabex.source.adapter.GridItem;

import java.io.InputStream;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class TalkingRequest extends AsyncHttpRequest {
	public Vector messages;
	/**
	 * Empty until a talking_msg_send element arrives; then it holds the raw is_read_msg value, or
	 * null if that attribute is absent.
	 */
	private String isRead="";
	/**
	 * These empty defaults are overwritten by the constructor, which stores whatever it is passed,
	 * including null.
	 */
	private String talkingGroupId="";
	private String talkingGroupName="";
	private String userIdFriend="";
	private String nickName="";
	private String socialNetwork="";
	private String socialNetworkId="";
	
	public TalkingRequest(Context context,String talkingGroupId,String talkingGroupName,String userIdFriend,String nickName,String social, String sNetworkId) {
		super(context);
		this.talkingGroupId = talkingGroupId;
		this.talkingGroupName = talkingGroupName;
		this.userIdFriend = userIdFriend;
		this.nickName = nickName;
		this.socialNetwork = social;
		this.socialNetworkId = sNetworkId;
		AAGApplication application = (AAGApplication)context.getApplicationContext();
		setUrl(application.getDomain() + "/request_talking.php");
		messages = new Vector();
	}

	@Override
	public final void onResponse(InputStream inStream) {
		// Do not process if request failed
		if (inStream == null) {
			notifyFailure();
			return;
		}

		try {
			XmlPullParserFactory xmlParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlParser = xmlParserFactory.newPullParser();
			xmlParser.setInput(inStream, "utf-8");

			int eventType = xmlParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						if (xmlParser.getName().equals("request_talking")) {
							error_code = xmlParser.getAttributeValue(null, "error_code");
							error_msg = xmlParser.getAttributeValue(null, "error_msg");
						}else if(xmlParser.getName().equals("talking_msg_send")) {
							isRead = xmlParser.getAttributeValue(null, "is_read_msg");
						}else if(xmlParser.getName().equals("msg_data")) {
							GridItem msgData = new GridItem();
							msgData.content.talkingMsgId = xmlParser.getAttributeValue(null, "talking_msg_id");
							msgData.content.talkingGroupId = talkingGroupId;
							msgData.content.talkingGroupName = talkingGroupName;
							// The sender id comes from each message, while userName is the
							// constructor's nickName for every message.
							msgData.content.userId = xmlParser.getAttributeValue(null, "user_id_send");
							msgData.content.userName = nickName;
							// The room is the talking group id when it is non-empty, else the
							// sender's user id.
							if(msgData.content.talkingGroupId != null && msgData.content.talkingGroupId.length()>0){
								msgData.content.sayhiRoomId = msgData.content.talkingGroupId;
							}else{
								msgData.content.sayhiRoomId = msgData.content.userId;
							}
							msgData.content.talkingMsg = xmlParser.getAttributeValue(null, "talking_msg");
							// msgType and msgSide are fixed at 1 for every parsed message.
							msgData.content.msgType = 1;
							msgData.content.msgSide = 1;
							msgData.content.dataTime = xmlParser.getAttributeValue(null, "data_time");
							// Every message carries the conversation's social network values from
							// the constructor, not per-message attributes.
							msgData.content.socialNetwork = socialNetwork;
							msgData.content.socialNetworkId = socialNetworkId;
							messages.add(msgData);
						}
						break;
				}
				
				eventType = xmlParser.next();
			}

			Log.v("toTalking", "error_code=" + error_code);
			if (error_code.equals("000")) {
				onSuccess(this);
			}
			else {
				Log.v("toTalking", "error_code=" + error_code);
				notifyFailure();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.v("toTalking", "xmlParser Exception error=" + ex);
			notifyFailure();
        }
	}
	
	public final void setParams() {
		addParam("app_id", application.getAppId());
		// Prefixing an empty string passes the user id as its string form; a null becomes the text
		// "null".
		addParam("user_id", ""+application.getAppUserId());
		addParam("os", "android");
		addParam("app_ver", application.getAppVersion());
		addParam("osversion", Integer.toString(Build.VERSION.SDK_INT));
		addParam("mobileType", Build.MODEL);
		addParam("token", application.getToken());
		// Both ids come from the constructor; setParams takes no arguments, so they cannot change
		// between calls on one instance.
		addParam("talking_group_id", talkingGroupId);
		addParam("user_id_friend", userIdFriend);
	}
}
