/*
 * Loads the cover and group page: front-cover banners, popular items and category entries, each
 * parsed into its own Vector. The caller adds parameters through addCommonParams. onResponse then
 * walks the XML once, and each start tag is routed by name to a BannerItem or GridItem builder.
 * The home_page tag supplies the status. When the application is in ad demo mode, server covers
 * are skipped, and after a "000" status seven placeholder banners are appended instead. Success
 * passes this request to onSuccess. Everything else, including a bad number in a front cover, ends
 * in notifyFailure.
 */
package com.norvabex.source.api;

import android.content.Context;
import android.os.Build;

import com.norvabex.lib.http.AsyncHttpRequest;
import com.norvabex.source.AAGApplication;
import com.norvabex.source.banner.BannerItem;
import com.norvabex.source.adapter.GridItem;

import java.io.InputStream;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 封面 群組頁
 * */
public final class FlipBlogRequest extends AsyncHttpRequest {
	
	public Vector frontCovers; // 封面
	public Vector categories; // 群組頁清單
	public Vector popularItems; // 熱門項目
	
	/**
	 * This is set in the constructor from the application context. Both the ad demo check and
	 * addCommonParams read it.
	 */
	AAGApplication app;

	public FlipBlogRequest(Context context) {
		super(context);
		AAGApplication app = (AAGApplication) context.getApplicationContext();
        String strDomain = app.getDomain();
        setUrl(strDomain + "/request_flip_blog.php");
        
        this.app = (AAGApplication) context.getApplicationContext();
        frontCovers = new Vector();
        categories = new Vector();
        popularItems = new Vector();
	}

	@Override
	public final void onResponse(InputStream in) {
		if(in == null){
			this.notifyFailure();
			return;
		}
		
		try {
			XmlPullParserFactory pf;
			pf = XmlPullParserFactory.newInstance();
			
			XmlPullParser parser;
			parser = pf.newPullParser();
			
			parser.setInput(in, "utf-8");
			
			int eventType = parser.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT){  // start while
				switch(eventType){
					case XmlPullParser.START_DOCUMENT: {
						
						break;
					}
					case XmlPullParser.START_TAG:{
						
						if(parser.getName().equals("home_page")){
							error_code = parser.getAttributeValue(null, "error_code");
							error_msg = parser.getAttributeValue(null, "error_msg");
							
						}else if(parser.getName().equals("front_cover")){
							BannerItem adItem = new BannerItem();
							
							// If action or display_time is missing or not numeric, parseInt
							// throws. That abandons the whole parse and ends in notifyFailure,
							// including for tags that were already read.
							adItem.actionType = Integer.parseInt(parser.getAttributeValue(null, "action"));
							adItem.linkUrl = parser.getAttributeValue(null, "params");
							adItem.title = parser.getAttributeValue(null, "title");
							adItem.subtitle = parser.getAttributeValue(null, "content");
							adItem.imageUrl = parser.getAttributeValue(null, "img_url");
							adItem.displayTime = Integer.parseInt(parser.getAttributeValue(null, "display_time"));
							adItem.category = parser.getAttributeValue(null, "cat_id");
							// Several attributes go to differently named banner fields: is_mount
							// goes to description, field_id to extraOne, art_id to extraTwo, and
							// mode to contentId.
							adItem.description = parser.getAttributeValue(null, "is_mount");
							adItem.extraOne = parser.getAttributeValue(null, "field_id");
							adItem.extraTwo = parser.getAttributeValue(null, "art_id");
							adItem.contentId = parser.getAttributeValue(null, "mode");
							adItem.description = parser.getAttributeValue(null, "is_mount");
							
							// In ad demo mode each front_cover is still parsed, including its
							// parseInt checks, but it is not kept.
							if (!app.isAdDemo())
							frontCovers.add(adItem);
							
						}else if(parser.getName().equals("popular_item")){
							GridItem item = new GridItem();
							// Popular items use itemType 12 and keep the server's mode in
							// content.mode.
							item.itemType = 12;
							item.content.mode = parser.getAttributeValue(null, "mode");
							item.content.catId = parser.getAttributeValue(null, "cat_id");
							item.content.pgId = parser.getAttributeValue(null, "pg_id");
							item.content.fieldId = parser.getAttributeValue(null, "field_id");
							item.content.artId = parser.getAttributeValue(null, "art_id");
							item.content.title = parser.getAttributeValue(null, "name");
							item.content.intro = parser.getAttributeValue(null, "intro");
							item.content.imageUrl = parser.getAttributeValue(null, "img_url");
							item.content.isMount = parser.getAttributeValue(null, "is_mount");
							item.content.isAccess = parser.getAttributeValue(null, "is_access");
							item.content.accessUrl = parser.getAttributeValue(null, "is_access_url");
							
        					popularItems.add(item);
							
						}else if(parser.getName().equals("category")){
							GridItem item = new GridItem();
							item.itemType = 1;
							// For category entries, the mode attribute goes into displayType
							// rather than mode, and itemType is 1.
							item.content.displayType = parser.getAttributeValue(null, "mode");
							item.content.catId = parser.getAttributeValue(null, "cat_id");
							item.content.fieldId = parser.getAttributeValue(null, "field_id");
							item.content.artId = parser.getAttributeValue(null, "art_id");
							item.content.title = parser.getAttributeValue(null, "name");
							item.content.imageUrl = parser.getAttributeValue(null, "img_url");
							item.content.isMount = parser.getAttributeValue(null, "is_mount");
							item.content.isAccess = parser.getAttributeValue(null, "is_access");
							item.content.accessUrl = parser.getAttributeValue(null, "is_access_url");
							
        					categories.add(item);
						}
						break;
					}
					case XmlPullParser.END_TAG: {
					
						break;
					}
				}//switch
				eventType = parser.next();
			}//while
			
			if(error_code.equals("000")){
				// The demo placeholders are seven BannerItems with actionType 1 and displayTime
				// 10000, and with no title, image or link. They are added only after a "000"
				// status.
				if (app.isAdDemo()) {
					for(int i=0; i<7; i++){ // 封面
						BannerItem bi = new BannerItem();
						bi.actionType = 1;
						bi.displayTime = 10000;
						frontCovers.add(bi);
					}
				}
				
				this.onSuccess(FlipBlogRequest.this);
				
			}else{
				this.notifyFailure();
			}
			
		} catch (Exception e) {
			e.printStackTrace();

            notifyFailure();
		}
		
	}
	
	/**
	 * This must be called by the caller before the request runs. It sends the app, user, OS,
	 * version, device and token values taken from app.
	 */
	public final void addCommonParams() {
        addParam("app_id", app.getAppId());
        
        addParam("user_id", app.getAppUserId());
        
        addParam("os", "android");
        addParam("app_ver", app.getAppVersion());

        String strOsver = Integer.toString(Build.VERSION.SDK_INT);
        addParam("osversion", strOsver);

        addParam("mobileType", Build.MODEL);
        addParam("token", app.getToken());
	}

}
