/*
 * Requests a list of art entries and collects them as grid items in arts. The URL is the
 * application domain plus "/request_arts.php". setArtsParams adds the common app, user, device and
 * token parameters along with the category, mount and field ids. onResponse walks the XML reply
 * once. The request_arts tag gives the status. Each articles tag becomes a new GridItem appended
 * to arts, in document order. A status of "000" hands the request to onSuccess so the listener can
 * read arts. A null stream, a failed parse or any other status calls notifyFailure.
 */
package com.norvabex.source.api;

import android.content.Context;
import android.os.Build;

import com.norvabex.lib.http.AsyncHttpRequest;
import com.norvabex.source.AAGApplication;
import com.norvabex.source.adapter.GridItem;

import java.io.InputStream;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class ArtsRequest extends AsyncHttpRequest {

	/**
	 * This is a raw Vector that holds GridItem objects. It is created once in the constructor and
	 * only ever appended to.
	 */
	public Vector arts;
	
	private String categoryId;
	private String isMount;
	private String fieldId;

	public ArtsRequest(Context context) {
        super(context);
        AAGApplication app = (AAGApplication) context.getApplicationContext();
        String strDomain = app.getDomain();
        setUrl(strDomain + "/request_arts.php");
        
        arts = new Vector();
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
                        if (parser.getName().equals("request_arts")) {
                            error_code = parser.getAttributeValue(null, "error_code");
                            error_msg = parser.getAttributeValue(null, "error_msg");
                        } else if (parser.getName().equals("articles")) {
                        	// Each articles tag yields its own GridItem. art_id is stored in both
                        	// artId and id, is_like goes to likeState, and like_num goes to
                        	// likeCount. itemType 1, isAccess "1" and mode "4" are fixed, matching
                        	// the single item built by ArtWebRequest.
                        	GridItem item1 = new GridItem();
                        	item1.itemType = 1;
                        	item1.content.isAccess = "1";
                        	item1.content.mode = "4";
                        	item1.content.artId = parser.getAttributeValue(null, "art_id");
                        	item1.content.id = parser.getAttributeValue(null, "art_id");
                        	item1.content.imageUrl = parser.getAttributeValue(null, "art_img");
                        	item1.content.impressions = parser.getAttributeValue(null, "impression");
                        	item1.content.viewCount = parser.getAttributeValue(null, "view_count");
                        	item1.content.likeState = parser.getAttributeValue(null, "is_like");
                        	item1.content.intro = parser.getAttributeValue(null, "intro");
                        	item1.content.likeCount = parser.getAttributeValue(null, "like_num");
                        	item1.content.title = parser.getAttributeValue(null, "art_name");
                        	item1.content.updateDate = parser.getAttributeValue(null, "last_update_time");
                        	item1.content.forumCount = parser.getAttributeValue(null, "forum_num");
                        	item1.content.year = parser.getAttributeValue(null, "data_year");

                        	arts.add(item1);
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        break;
                    }
                }
                eventType = parser.next();
            }

            // Items parsed before a bad status stay in arts, but the listener gets notifyFailure
            // instead of onSuccess.
            if (error_code.equals("000")) {	            
            	this.onSuccess(ArtsRequest.this);
            } else {
                this.notifyFailure();
            }
        } catch (Exception e) {
            e.printStackTrace();

            notifyFailure();
        }
    }
    
    /**
     * The three ids are kept in fields and sent as cat_id, is_mount and field_id. The SDK level is
     * sent as its decimal string, and Build.MODEL is sent as mobileType.
     */
    public final void setArtsParams(String categoryId, String isMount, String fieldId) {
    	this.categoryId = categoryId;
    	this.isMount = isMount;
    	this.fieldId = fieldId;
    	
    	addParam("app_id", application.getAppId());
    	addParam("user_id", application.getAppUserId());
    	addParam("os", "android");
    	addParam("app_ver", application.getAppVersion());
    	
    	String strOsver = Integer.toString(Build.VERSION.SDK_INT);
    	addParam("osversion", strOsver);
    	addParam("mobileType", Build.MODEL);
    	addParam("token", application.getToken());
    	addParam("cat_id", categoryId);
    	addParam("is_mount", isMount);
    	addParam("field_id", fieldId);
    }
}
