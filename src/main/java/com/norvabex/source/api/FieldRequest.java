/*
 * Fetches the field list for a category and turns each field_content element of the XML reply into
 * a grid item. setParams must run before the response arrives: it stores catId and isMount, which
 * onResponse copies into every item, and it queues the query parameters. onResponse pull-parses
 * the stream and reads error_code from the request_field root. It appends each item to fields and
 * reports success only when the code is "000". A null stream, a parser exception or any other code
 * goes to notifyFailure.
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

public final class FieldRequest extends AsyncHttpRequest {
	/**
	 * Created once in the constructor and never cleared here, so a reused instance appends new
	 * fields after earlier ones.
	 */
	public Vector fields;
	
	private String catId;
	private String isMount;
	
	public FieldRequest(Context context) {
		super(context);
		AAGApplication application = (AAGApplication)context.getApplicationContext();
		// The URL is built once at construction from the application's domain plus a fixed path.
		setUrl(application.getDomain() + "/request_field.php");

		fields = new Vector();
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
			// Only START_TAG events are acted on; text and end tags are skipped until
			// END_DOCUMENT.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						if (xmlParser.getName().equals("request_field")) {
							error_code = xmlParser.getAttributeValue(null, "error_code");
							error_msg = xmlParser.getAttributeValue(null, "error_msg");
						}
						else if (xmlParser.getName().equals("field_content")) {
							
							GridItem field = new GridItem();
							// Every field item gets the same fixed itemType, showType and
							// viewType; only catId, isMount and the attributes below vary.
							field.itemType = 1;
							field.content.showType = "1";
							field.content.viewType = "3";
							field.content.catId = catId;
							field.content.isMount  = isMount;
							field.content.fieldId = xmlParser.getAttributeValue(null, "field_id");
							field.content.kind = xmlParser.getAttributeValue(null, "field_id");
							field.content.title = xmlParser.getAttributeValue(null, "field_name");
							field.content.summary = xmlParser.getAttributeValue(null, "field_intro");
							field.content.imageUrl = xmlParser.getAttributeValue(null, "field_img");
							
							fields.add(field);
						}
						break;
				}
				
				eventType = xmlParser.next();
			}

			Log.v("Field", "error_code=" + error_code);
			// "000" on the root tag is the only success code. If error_code is still null here,
			// equals throws and the catch reports failure.
			if (error_code.equals("000")) {
				onSuccess(this);
			}
			else {
				notifyFailure();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.v("Field", "xmlParser Exception error=" + ex);
			notifyFailure();
        }
	}
	
	public final void setParams(String catId, String isMount) {
		this.catId = catId;
		this.isMount = isMount;

		// application here is the inherited field, not the constructor's local of the same name.
		// Calling setParams again also replaces catId and isMount for items parsed afterwards.
		addParam("app_id", application.getAppId());
		addParam("user_id", application.getAppUserId());
		addParam("os", "android");
		addParam("app_ver", application.getAppVersion());
		addParam("osversion", Integer.toString(Build.VERSION.SDK_INT));
		addParam("mobileType", Build.MODEL);
		addParam("token", application.getToken());
		addParam("cat_id", catId);
		addParam("is_mount", isMount);
	}
}
