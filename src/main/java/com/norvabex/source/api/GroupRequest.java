/*
 * Loads a program's settings and its group list. setParams stores catId, isMount and pgId and
 * queues the request parameters. onResponse later copies those three into the ChannelSettings
 * built from the pg_info element, so setParams must run before the reply is parsed. A group_info
 * element starts a fresh groups vector, and each following group_data element adds a SourceEntry
 * of id, name and image. Success is reported only when error_code on the request_group root is
 * "000".
 */
package com.norvabex.source.api;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.norvabex.lib.http.AsyncHttpRequest;
import com.norvabex.source.AAGApplication;
import com.norvabex.source.pgContent.ChannelSettings;
import com.norvabex.source.pgContent.SourceEntry;

import java.io.InputStream;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class GroupRequest extends AsyncHttpRequest {
	/**
	 * Stays null unless the reply contains pg_info; a second pg_info replaces the first.
	 */
	public ChannelSettings pgInfo;
	/**
	 * Not created in the constructor. It is null until a group_info element arrives, so a reply
	 * without one leaves callers with null.
	 */
	public Vector groups;
	
	private String catId;
	private String isMount;
	private String pgId;

	public GroupRequest(Context context) {
		super(context);
		AAGApplication application = (AAGApplication)context.getApplicationContext();
		setUrl(application.getDomain() + "/request_group.php");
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
						if (xmlParser.getName().equals("request_group")) {
							error_code = xmlParser.getAttributeValue(null, "error_code");
							error_msg = xmlParser.getAttributeValue(null, "error_msg");
						}
						else if (xmlParser.getName().equals("pg_info")) {
							ChannelSettings setting = new ChannelSettings();
							setting.catId = catId;
							setting.isMount = isMount;
							setting.pgId = pgId;
							// Each setting holds the raw attribute string. Counts and like state
							// are not parsed, and missing attributes stay null.
							setting.pgName = xmlParser.getAttributeValue(null, "pg_name");
							setting.pgIntro = xmlParser.getAttributeValue(null, "pg_intro");
							setting.pgIntroSourceName = xmlParser.getAttributeValue(null, "pg_intro_source_name");
							setting.pgIntroSourceUrl = xmlParser.getAttributeValue(null, "pg_intro_source_url");
							setting.pgIntroHtmstr = xmlParser.getAttributeValue(null,"pg_intro_htmstr");
							setting.imgUrl = xmlParser.getAttributeValue(null, "img_url");
							setting.pgPage = xmlParser.getAttributeValue(null,"pg_page");
							setting.introType = xmlParser.getAttributeValue(null,"intro_type");
							setting.msgCount = xmlParser.getAttributeValue(null,"msg_count");
							setting.pgLike = xmlParser.getAttributeValue(null,"pg_like");
							setting.userLikeState = xmlParser.getAttributeValue(null,"user_like_state");
							pgInfo = setting;
						}else if(xmlParser.getName().equals("group_info")){
							// Each group_info discards groups collected so far. A group_data seen
							// before any group_info finds groups null and throws, and the catch
							// reports failure.
							groups = new Vector();
						} 
						else if (xmlParser.getName().equals("group_data")) {
							String id = xmlParser.getAttributeValue(null, "group_id");
							String name = xmlParser.getAttributeValue(null, "group_name");
							String img = xmlParser.getAttributeValue(null, "group_img");
							
	            	        // SourceEntry takes id, name and image in that order.
	            	        SourceEntry gp = new SourceEntry(id,name,img);
	            	        groups.add(gp);
						}
						break;
				}
				
				eventType = xmlParser.next();
			}

			Log.v("Group", "error_code=" + error_code);
			if (error_code.equals("000")) {
				onSuccess(this);
			}
			else {
				notifyFailure();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.v("Groups", "xmlParser Exception error=" + ex);
			notifyFailure();
        }
	}
	
	public final void setParams(String catId, String isMount, String pgId) {
		this.catId = catId;
		this.isMount = isMount;
		this.pgId = pgId;

		// application is the inherited field; the constructor's local of the same name is a
		// separate variable.
		addParam("app_id", application.getAppId());
		addParam("user_id", application.getAppUserId());
		addParam("os", "android");
		addParam("app_ver", application.getAppVersion());
		addParam("osversion", Integer.toString(Build.VERSION.SDK_INT));
		addParam("mobileType", Build.MODEL);
		addParam("token", application.getToken());
		addParam("cat_id", catId);
		addParam("is_mount", isMount);
		addParam("pg_id", pgId);
	}
}
