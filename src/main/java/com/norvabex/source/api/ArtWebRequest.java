/*
 * Fetches one art entry and turns it into a single grid item for display. The caller first passes
 * category, mount, field and art ids to setArtParams. That method both adds them to the request
 * parameters and keeps them in private fields. When the reply arrives, onResponse parses the XML,
 * copies the kept ids onto item, and fills the title, image, source URL and like state from
 * single_art_info. Status comes from request_art_web, and "000" leads to onSuccess with this
 * request. Every other outcome leads to notifyFailure.
 */
package com.norvabex.source.api;

import android.content.Context;
import android.os.Build;

import com.norvabex.lib.http.AsyncHttpRequest;
import com.norvabex.source.AAGApplication;
import com.norvabex.source.adapter.GridItem;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class ArtWebRequest extends AsyncHttpRequest {

    /**
     * A single GridItem is created once in the constructor. Each single_art_info tag overwrites
     * its content, so when several appear the last one wins.
     */
    public GridItem item;
    
    /**
     * These hold the setArtParams arguments so onResponse can stamp them onto item. They are null
     * if setArtParams was never called.
     */
    private String categoryId;
    private String isMount;
    private String fieldId;
    private String artId;
    
	
	public ArtWebRequest(Context context) {
        super(context);
        AAGApplication app = (AAGApplication) context.getApplicationContext();
        String strDomain = app.getDomain();
        setUrl(strDomain + "/request_art_web.php");
        
        item = new GridItem();
	}
	
	@Override
	public final void onResponse(InputStream in) {
        if (in == null) {
            notifyFailure();
            return;
        }

        try {
            XmlPullParserFactory pf;
            pf = XmlPullParserFactory.newInstance();

            XmlPullParser parser;
            parser = pf.newPullParser();

            parser.setInput(in, "utf-8");

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT: {
                        break;
                    }
                    case XmlPullParser.START_TAG: {
                        if (parser.getName().equals("request_art_web")) {
                            error_code = parser.getAttributeValue(null, "error_code");
                            error_msg = parser.getAttributeValue(null, "error_msg");
                        } else if (parser.getName().equals("single_art_info")) {
                        	// itemType 1, isAccess "1" and mode "4" are fixed for this item
                        	// whatever the server sends. Only the name, image, source URL and like
                        	// state come from the XML.
                        	item.itemType = 1;
                        	item.content.isAccess = "1";
							item.content.mode = "4";
							item.content.catId = categoryId;
							item.content.isMount = isMount;
							item.content.fieldId = fieldId;
							item.content.artId = artId;
							item.content.title = parser.getAttributeValue(null, "art_name");
							item.content.imageUrl = parser.getAttributeValue(null, "art_img");
							item.content.sourceUrl = parser.getAttributeValue(null, "art_source_url");
							item.content.likeState = parser.getAttributeValue(null, "user_like_state");
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        break;
                    }
                }
                eventType = parser.next();
            }

            if (error_code.equals("000")) {	            
            	this.onSuccess(ArtWebRequest.this);
            } else {
                this.notifyFailure();
            }
        } catch (Exception e) {
            e.printStackTrace();

            notifyFailure();
        }
    }
	
	/**
	 * Call this before the request runs, so that the server receives the ids and onResponse can
	 * copy the same values onto item. The shared app, user, OS, version, device and token
	 * parameters go first, followed by the four ids.
	 */
	public final void setArtParams(String categoryId, String isMount, String fieldId, String artId) {
		this.categoryId = categoryId;
		this.isMount = isMount;
		this.fieldId = fieldId;
		this.artId = artId;
		
		addParam("app_id", application.getAppId());
		addParam("user_id", application.getAppUserId());
		addParam("os", "android");
		addParam("app_ver", application.getAppVersion());

		// The SDK level is sent as a decimal string; for example, API level 21 becomes "21".
		String strOsver = Integer.toString(Build.VERSION.SDK_INT);
		addParam("osversion", strOsver);
		addParam("mobileType", Build.MODEL);
		addParam("token", application.getToken());
		addParam("cat_id", categoryId);
		addParam("is_mount", isMount);
		addParam("field_id", fieldId);
		addParam("art_id", artId);
	}
}
