/*
 * Uploads one logo match as a form POST and reads the XML reply. The constructor sets the URL, the
 * stream return type and the uid and macaddress fields; setParams adds the identity and source
 * fields. sendMatchingData then adds the count and time and starts the request thread, whose reply
 * reaches dataParser.
 */
package com.torviNor.logo;

import android.content.Context;

import com.brilelor.scframework.DataRequest;
import com.norvabex.source.util.SystemUtil;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/*
上传匹配之后的数据
 */
public class SendMatch extends DataRequest{

	/**
	 * Field initializers run before the constructor body, so setUrl already sees this full URL;
	 * the host comes from the logo.server system property when it is set.
	 */
	private String serverUrl = System.getProperty("logo.server", "http://203.0.113.10") + "/logo_detection/image_match.php";
	String uid;
	String appid= "YOUR_APP_ID";
	String os="android";
	String macaddress;
	String source_type="";
	String source_id = "";
	String source_url = "";
	String video_name = "";
	String logo_id;
	String num_keypoint;
	String match_time;
	public String error_code;
	public String error_msg;

	public SendMatch(Context context){
		setReturnType(DataRequest.RETURN_INPUTSTREAM);
		setUrl(serverUrl);
		uid = SystemUtil.getDeviceId2(context);
		macaddress = SystemUtil.getMacAddress2(context);

	}

	@Override
	public void dataParser(InputStream in) {  
		XmlPullParser pullParser; 
		try {
			pullParser = XmlPullParserFactory.newInstance().newPullParser();
			pullParser.setInput(in,"utf-8");  
			int event = pullParser.getEventType();  
			while (event != XmlPullParser.END_DOCUMENT) {  
				switch (event) { 
				case XmlPullParser.START_TAG: 
					String startTag = pullParser.getName();  
					if(startTag.equals("error_code")){
						// Only text directly after the start tag is taken; an empty element leaves
						// the field unchanged.
						if(pullParser.next()==XmlPullParser.TEXT){
							error_code = pullParser.getText();
						}
					}else if(startTag.equals("error_msg")){
						if(pullParser.next()==XmlPullParser.TEXT){
							error_msg = pullParser.getText();
						}
					}
					break;  	
				}
				event = pullParser.next();  
			}  
			// Only "000" counts as success; a reply without error_code leaves the field null, and
			// the resulting exception goes to the catch, which also calls onFailed.
			if(error_code.equals("000")){
				onGetData();
			}else{
				onFailed();
			}
		} catch (Exception e) { 
			e.printStackTrace(); 
			onFailed();
		}  

	} 

	//在匹配到了的情况下才调用的
	public void sendMatchingData(int num_keypoint,long match_time){		
		addParams("num_keypoint", String.valueOf(num_keypoint));
		addParams("match_time", String.valueOf(match_time));
		start();
	}

	public void setParams(String id,String type,String sid,String url){
		logo_id = id;
		source_type = type;
		source_id = sid;
		source_url = url;
		addParams("uid", uid);
		addParams("macaddress", macaddress);
		addParams("appid", appid);
		addParams("os", os);
		addParams("source_type", source_type);
		addParams("source_id", sid);
		addParams("source_url", url);
		addParams("logo_id", id);
	}	

}
