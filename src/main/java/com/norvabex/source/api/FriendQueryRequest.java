/*
 * Queries users for a friend list and builds one grid item per friend element of the XML reply.
 * For each friend it copies the user id, social network fields and nickname, then picks an avatar.
 * When socialNetwork is "2" and the network id is non-empty, the avatar is a remote picture URL.
 * Otherwise it is a bundled drawable resolved by name through ResourceUtil, using the Context kept
 * at construction. onResponse reads error_code from the request_friend_query root and reports
 * success only for "000".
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

public final class FriendQueryRequest extends AsyncHttpRequest {
	public Vector friends;
	/**
	 * Kept so ResourceUtil can resolve the placeholder drawable while parsing.
	 */
	private Context context3;
	
	public FriendQueryRequest(Context context) {
		super(context);
		this.context3 = context;
		AAGApplication application = (AAGApplication)context.getApplicationContext();
		setUrl(application.getDomain() + "/request_friend_query.php");

		// Never cleared here, so a reused instance keeps friends from earlier replies.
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
						if (xmlParser.getName().equals("request_friend_query")) {
							error_code = xmlParser.getAttributeValue(null, "error_code");
							error_msg = xmlParser.getAttributeValue(null, "error_msg");
						}else if (xmlParser.getName().equals("friend")) {
							GridItem mainIconData = new GridItem();

							mainIconData.content.userId = xmlParser.getAttributeValue(null, "user_id_friend");
							mainIconData.content.socialNetworkId = xmlParser.getAttributeValue(null, "social_network_id");
							mainIconData.content.socialNetwork = xmlParser.getAttributeValue(null, "social_network");
							mainIconData.content.title =xmlParser.getAttributeValue(null, "nick_name");
							
							// socialNetwork is tested first. If a friend element lacks
							// social_network, equals on null throws and the catch reports failure,
							// even though earlier friends were already appended.
							if(mainIconData.content.socialNetwork.equals("2")&&mainIconData.content.socialNetworkId.length()>0){
								// Example: a network id of 123 gives a URL with 123 as the path
								// segment before /picture?type=large.
								String sNetworkId = "https://graph.facebook.com/"+mainIconData.content.socialNetworkId+"/picture?type=large";
	            	           	mainIconData.content.imageUrl = sNetworkId;
	            	        }else{
	            	           	String iconLabel = "com_facebook_profile_picture_blank_square";
								// In this class the placeholder drawable id goes into cover and
								// imageUrl stays unset.
								mainIconData.content.cover = ResourceUtil.getDrawableId(context3,iconLabel);
	            	        }
							
							// Logged once per friend element, so a long list produces four lines
							// per friend.
							Log.v("friendQueryXmlParser", "mainIconData.listData.user_id:"+mainIconData.content.userId);
							Log.v("friendQueryXmlParser", "mainIconData.listData.social_network_id:"+mainIconData.content.socialNetworkId);
							Log.v("friendQueryXmlParser", "mainIconData.listData.social_network:"+mainIconData.content.socialNetwork);
							Log.v("friendQueryXmlParser", "mainIconData.listData.user_name:"+mainIconData.content.title);
							
							friends.add(mainIconData);
						}
						break;
				}
				eventType = xmlParser.next();
			}

			Log.v("friendQueryXmlParser", "error_code=" + error_code);
			// "000" is the only success code. A null error_code throws here and the catch reports
			// failure.
			if (error_code.equals("000")) {
				
				onSuccess(this);
			}
			else {
				notifyFailure();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.v("friendQueryXmlParser", "onFailed() xmlParser Exception error=" + ex);
			notifyFailure();
        }
	}
}
