/*
 * Loads one page of a forum's articles and exposes the page metadata and the parsed messages.
 * setParams queues the identifying parameters, and onResponse pull-parses the XML reply. The
 * forum_list root supplies error_code and error_msg, and forum_info fills pageTotal, pgName,
 * userName and forumName. Each item element becomes a GridItem in articles. Success is reported
 * only for error_code "000"; a null stream, a parser exception or another code calls
 * notifyFailure.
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

public final class ForumArticleRequest extends AsyncHttpRequest {
	public String pgName;
	public String pageTotal;
	/**
	 * Appended to on every parse and never cleared by this class.
	 */
	public Vector articles;
	/**
	 * Starts as an empty string so it is non-null before a reply. A forum_info element without
	 * forum_name sets it to null, because getAttributeValue returns null for a missing attribute.
	 */
	public String forumName="";
	public String userName;
	public ForumArticleRequest(Context context) {
		super(context);
		AAGApplication application = (AAGApplication)context.getApplicationContext();
		setUrl(application.getDomain() + "/forum_article_list.php");

		articles = new Vector();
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
						if (xmlParser.getName().equals("forum_list")) 
						{
							error_code = xmlParser.getAttributeValue(null, "error_code");
							error_msg = xmlParser.getAttributeValue(null, "error_msg");
						} 
						else if (xmlParser.getName().equals("forum_info")) 
						{
							// Kept as raw attribute strings; pageTotal is not converted to a
							// number here.
							pageTotal = xmlParser.getAttributeValue(null, "page_total");
							pgName = xmlParser.getAttributeValue(null, "pg_name");
							userName = xmlParser.getAttributeValue(null, "user_name");
							forumName = xmlParser.getAttributeValue(null, "forum_name");
						} 
						else if (xmlParser.getName().equals("item")) 
						{
							GridItem articleItem = new GridItem();
							// The poster's user_name is stored as the item title, and the message
							// text and its time go into message and time.
							articleItem.content.title=xmlParser.getAttributeValue(null, "user_name");
							articleItem.content.message=xmlParser.getAttributeValue(null, "msg");
							articleItem.content.time=xmlParser.getAttributeValue(null, "msg_time");
							articleItem.content.socialNetwork=xmlParser.getAttributeValue("", "social_network");
							articleItem.content.socialNetworkId=xmlParser.getAttributeValue("", "social_network_id");
							articles.add(articleItem);
						}
						break;
				}
				
				eventType = xmlParser.next();
			}

			Log.v("ForumArticle", "error_code=" + error_code);
			// Only the exact string "000" counts as success; a value such as "0" is treated as a
			// failure.
			if (error_code.equals("000")) {
				onSuccess(this);
			}
			else {
				notifyFailure();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.v("ForumArticle", "xmlParser Exception error=" + ex);
			notifyFailure();
        }
	}
	
	/**
	 * artId is only sent, not stored.
	 */
	public final void setParams(String catId, String isMount, String pgId, String artId) {
		// None of the four arguments is stored on the instance; catId, isMount and pgId are only
		// sent, like artId, so parsed items carry none of them.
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
		addParam("art_id", artId);
	}
}
