/*
 * Requests key point data from a logo-detection server endpoint and parses the XML reply into
 * KeyPoint objects. The constructor sets the endpoint, asks for the reply as a stream and reads
 * the device id and MAC address; setParams stores the video and source fields and adds them, with
 * the device values, as request parameters. dataParser reads the error_code, error_msg, id and
 * key_point elements, fills keyPointList from key_point text when error_code is "000", and ends by
 * calling onGetData on that code or onFailed otherwise.
 */
package com.torviNor.logo;

import android.content.Context;

import com.zentafen.KeyPoint;
import com.brilelor.scframework.DataRequest;
import com.norvabex.source.util.SystemUtil;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetKeyPoint extends DataRequest {

	final String TAG = "VLC/LOGO/GetKeyPoint" ;
	private Context context;
	/**
	 * The base address comes from the logo.server system property, falling back to a built-in
	 * default, and the fixed path is appended.
	 */
	private String serverUrl = System.getProperty("logo.server", "http://203.0.113.10") + "/logo_detection/image_request.php";

	String appid = "android3";
	String os = "android";
	String uid = "";
	String macaddress = "";
	String source_type = "";
	String source_id = "";
	String source_url = "";
	String video_name = "";
	
	public String error_code ;
	public String error_msg ;
	public String logo_id ;
	
	public ArrayList keyPointList;

	public GetKeyPoint(Context context) {
		super();

		this.context = context;
		this.setReturnType(DataRequest.RETURN_INPUTSTREAM) ;
		this.setUrl(serverUrl);

		uid = SystemUtil.getDeviceId2(context);
		macaddress = SystemUtil.getMacAddress2(context);
		
		keyPointList = new ArrayList() ;
	}
	
	// The first line is skipped; each following line holds one key point
	private void parserKeyPoint(String text) {
		String[] rows = text.split("\n");
		// Starting at 1 skips the header row: text "h\np1\np2" yields two points, and text with no
		// newline yields none.
		for(int i=1; i < rows.length; i++) {
			KeyPoint element = new KeyPoint() ;
			element.transStr2Value(rows[i]); 
			
			keyPointList.add(element) ;
		}
	}

	@Override
	public void dataParser(InputStream is) {
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(is, "utf-8");
			
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:

					break;
				case XmlPullParser.START_TAG:

					// After next() reads the element's text, the loop's own next() moves on past
					// it; an empty element gives END_TAG here, so the field keeps its earlier
					// value.
					if (parser.getName().equals("error_code")) {
						eventType = parser.next();
						if (eventType == XmlPullParser.TEXT){
							error_code = parser.getText();
						}
					} else if (parser.getName().equals("error_msg")) {
						eventType = parser.next();
						if (eventType == XmlPullParser.TEXT){
							error_msg = parser.getText() ;
						}
					} else if (parser.getName().equals("id")) {
						eventType = parser.next();
						if (eventType == XmlPullParser.TEXT){
							logo_id = parser.getText();
						}
					} else if (parser.getName().equals("key_point")) {
						eventType = parser.next();
						// error_code must already be set when key_point arrives; if key_point
						// comes first, error_code is null, equals throws and the catch ends in
						// onFailed.
						if (eventType == XmlPullParser.TEXT  &&   error_code.equals("000")){
							parserKeyPoint(parser.getText()) ;
						}
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = parser.next();
			}

			// A reply without error_code throws here and ends in onFailed. keyPointList is never
			// cleared, so a second parse appends to the earlier points.
			if( error_code.equals("000") )
				onGetData() ;
			else
				onFailed() ;
			
		} catch (Exception e) {
			e.printStackTrace();
			onFailed() ;
		}
	}

	public void setParams(String video_name, String source_type, String source_id, String source_url) {
		this.video_name = video_name;
		this.source_type = source_type;
		this.source_id = source_id;
		this.source_url = source_url;
		addParams("uid", uid);
		addParams("macaddress", macaddress);
		addParams("appid", appid);
		addParams("os", os);
		addParams("video_name", video_name);
		addParams("source_type", source_type);
		addParams("source_id", source_id);
		addParams("source_url", source_url);
	}

}
