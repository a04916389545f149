/*
 * Requests a combined forum and blog list and converts each item element of the XML reply into a
 * grid item carrying the ids needed to open that entry. The constructor sets the endpoint, and
 * this class defines no setParams of its own. onResponse reads error_code from the
 * forum_blog_integ_list root and appends every item to items. It reports success only for "000";
 * otherwise, and on a null stream or parser exception, it calls notifyFailure.
 */
package com.norvabex.source.api;

import android.content.Context;
import android.util.Log;

import com.norvabex.lib.http.AsyncHttpRequest;
import com.norvabex.source.AAGApplication;
import com.norvabex.source.adapter.GridItem;

import java.io.InputStream;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ForumBlogRequest extends AsyncHttpRequest {
	/**
	 * Filled during parsing and never reset here, so reusing an instance appends to earlier
	 * results.
	 */
	public Vector items;
	
	public ForumBlogRequest(Context context) {
		super(context);
		AAGApplication application = (AAGApplication)context.getApplicationContext();
		setUrl(application.getDomain() + "/forum_blog_integ_list.php");
		
		items = new Vector();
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
						if (xmlParser.getName().equals("forum_blog_integ_list")) {
							error_code = xmlParser.getAttributeValue(null, "error_code");
							error_msg = xmlParser.getAttributeValue(null, "error_msg");
						}
						else if (xmlParser.getName().equals("item")) {
							GridItem forumBlogItem = new GridItem();
							// itemType and kind are the same fixed values for every entry in this
							// list.
							forumBlogItem.itemType=8;
							forumBlogItem.content.title=xmlParser.getAttributeValue(null, "forum_name");
							// A fixed label shown next to infoValue.
							forumBlogItem.content.infoLabel = "留言數：";
							// msg_count is joined as text. If the attribute is missing, Java
							// string concatenation renders it as "null" followed by the suffix.
							forumBlogItem.content.infoValue=xmlParser.getAttributeValue(null, "msg_count")+" 筆留言";
							forumBlogItem.content.summary=xmlParser.getAttributeValue(null, "last_msg");
							forumBlogItem.content.kind="5";
		        			forumBlogItem.content.pgId=xmlParser.getAttributeValue(null, "pg_id");
		        			// mode comes from the server's mode attribute rather than a fixed value.
		        			forumBlogItem.content.mode = xmlParser.getAttributeValue(null, "mode");
		        			forumBlogItem.content.artId=xmlParser.getAttributeValue(null, "art_id");
		        			// Unlike FieldRequest, catId and isMount come from each item's own
		        			// attributes rather than from values stored on the request.
		        			forumBlogItem.content.catId=xmlParser.getAttributeValue(null, "cat_id");
		        			forumBlogItem.content.isMount=xmlParser.getAttributeValue(null, "is_mount");
		        			forumBlogItem.content.imageUrl=xmlParser.getAttributeValue(null, "img_url");
		        			items.add(forumBlogItem);
						}
						break;
				}
				
				eventType = xmlParser.next();
			}

			Log.v("ChannelBlock", "error_code=" + error_code);
			// A missing root error_code leaves the field null, so this equals throws and the catch
			// reports failure.
			if (error_code.equals("000")) {
				onSuccess(this);
			}
			else {
				notifyFailure();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.v("ChannelBlock", "xmlParser Exception error=" + ex);
			notifyFailure();
        }
	}
}
