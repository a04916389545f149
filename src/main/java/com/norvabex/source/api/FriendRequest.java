/*
 * Fetches the user's friend list, including talking groups, and turns each friend element of the
 * XML reply into a grid item for a chat list. Each item records friend status, names, ids and an
 * avatar. It also gets a chatId: the talking group id when present and non-empty, otherwise the
 * friend's user id. The Context saved in the constructor lets parsing resolve a bundled
 * placeholder drawable when no remote picture applies. onResponse reports success only when the
 * request_friend root carries error_code "000".
 */
package com.norvabex.source.api;

import android.content.Context;
import android.util.Log;

import com.norvabex.lib.http.AsyncHttpRequest;
import com.norvabex.source.AAGApplication;
import com.norvabex.source.adapter.GridItem;
import com.norvabex.source.util.ResourceUtil;

import java.io.InputStream;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class FriendRequest extends AsyncHttpRequest {
	/**
	 * Used only for ResourceUtil drawable lookups during parsing.
	 */
	private Context context2;
	/**
	 * Created once in the constructor and never cleared here, so results from repeated replies
	 * accumulate.
	 */
	public Vector friends;
	
	public FriendRequest(Context context) {
		super(context);
		this.context2 = context;
		AAGApplication application = (AAGApplication)context.getApplicationContext();
		setUrl(application.getDomain() + "/request_friend.php");

		friends = new Vector();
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
						if (xmlParser.getName().equals("request_friend")) {
							error_code = xmlParser.getAttributeValue(null, "error_code");
							error_msg = xmlParser.getAttributeValue(null, "error_msg");
						}
						else if (xmlParser.getName().equals("friend")) {
							GridItem friend = new GridItem();
							// itemType and kind are fixed values shared by every friend item.
							friend.itemType = 14;
							friend.content.kind = "6";
							
							// Group fields are read only when talking_group_id exists; otherwise
							// they keep whatever GridItem starts with.
							if(xmlParser.getAttributeValue(null, "talking_group_id") != null){
								friend.content.talkingGroupId = xmlParser.getAttributeValue(null, "talking_group_id");
								friend.content.talkingGroupName = xmlParser.getAttributeValue(null, "talking_group_name");
							}							
							// friend_status must be an integer string. A missing or non-numeric
							// value throws NumberFormatException, and the catch turns the whole
							// response into a failure.
							friend.content.friendState = Integer.parseInt(xmlParser.getAttributeValue(null, "friend_status"));
							friend.content.title = xmlParser.getAttributeValue(null, "nick_name");
							friend.content.userId = xmlParser.getAttributeValue(null, "user_id_friend");
							// Example: talking_group_id "g7" makes chatId g7, while an empty
							// talking_group_id falls back to user_id_friend.
							if(friend.content.talkingGroupId != null && friend.content.talkingGroupId.length()>0){
								friend.content.chatId = friend.content.talkingGroupId;
							}else{
								friend.content.chatId = friend.content.userId;
							}
							friend.content.userName = xmlParser.getAttributeValue(null, "nick_name");
							friend.content.socialNetwork = xmlParser.getAttributeValue(null, "social_network");
							friend.content.socialNetworkId = xmlParser.getAttributeValue(null, "social_network_id");
							
							if(friend.content.socialNetwork.equals("2") && friend.content.socialNetworkId.length()>0){
								String sNetworkId = "https://graph.facebook.com/"+friend.content.socialNetworkId+"/picture?type=large";
	            	           	friend.content.imageUrl = sNetworkId;
	            	        }else{
	            	           	String iconLabel = "com_facebook_profile_picture_blank_square";
								// Here the placeholder id goes into imageResId, unlike
								// FriendQueryRequest, which uses cover.
								friend.content.imageResId = ResourceUtil.getDrawableId(context2,iconLabel);
	            	        }
							
							friends.add(friend);
						}
						break;
				}
				
				eventType = xmlParser.next();
			}

			Log.v("friendRequest", "error_code=" + error_code);
			if (error_code.equals("000")) {
				onSuccess(this);
			}
			else {
				Log.v("friendRequest", "error_code=" + error_code);
				notifyFailure();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.v("friendRequest", "xmlParser Exception error=" + ex);
			notifyFailure();
        }
	}
}
