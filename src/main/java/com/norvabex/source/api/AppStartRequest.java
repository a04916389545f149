/*
 * Sends the app-start request and copies the server's start_info attributes straight into the
 * shared AAGApplication. The URL is the application domain plus "/app_start.php", fixed when the
 * request is built. The reply is walked once with an XmlPullParser. The app_start tag carries
 * error_code and error_msg, and the start_info tag carries fifteen settings that go to application
 * setters. Success needs error_code "000". Anything else, a null stream or any exception leads to
 * notifyFailure. Other requests read some of these values back later; for example, UrlHelper reads
 * getPgDataUrl.
 */
package com.norvabex.source.api;

import android.content.Context;

import com.norvabex.lib.http.AsyncHttpRequest;
import com.norvabex.source.AAGApplication;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class AppStartRequest extends AsyncHttpRequest {

    public AppStartRequest(Context context) {
        super(context);
        // The application context must be an AAGApplication. Otherwise the cast throws in the
        // constructor, before any request exists.
        AAGApplication app = (AAGApplication) context.getApplicationContext();
        String strDomain = app.getDomain();
        setUrl(strDomain + "/app_start.php");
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
                        if (parser.getName().equals("app_start")) {
                            error_code = parser.getAttributeValue(null, "error_code");
                            error_msg = parser.getAttributeValue(null, "error_msg");
                        } else if (parser.getName().equals("start_info")) {
                            // Each attribute is read into a local and then handed to the
                            // application unchanged. One that is absent from start_info arrives as
                            // null and is passed on as null.
                            String app_init = parser.getAttributeValue(null, "app_init");
                            String user_id = parser.getAttributeValue(null, "user_id");
                            String token = parser.getAttributeValue(null, "token");
                            String app_share_link = parser.getAttributeValue(null, "app_share_link");
                            String nick_name = parser.getAttributeValue(null, "nick_name");
                            String nick_name_can_update = parser.getAttributeValue(null, "nick_name_can_update");
                            String email = parser.getAttributeValue(null, "email");
                            String disclaimer_url = parser.getAttributeValue(null, "disclaimer_url");
                            String hodo_appid = parser.getAttributeValue(null, "hodo_appid");
                            String hodo_video_appid = parser.getAttributeValue(null, "hodo_video_appid");
                            String switch_to_mediation = parser.getAttributeValue(null, "switch_to_mediation");
                            String admobid_index = parser.getAttributeValue(null, "admobid_index");
                            String pg_blog_data_url = parser.getAttributeValue(null, "pg_blog_data_url");
                            String unread_msg_num = parser.getAttributeValue(null, "unread_msg_num");
                            String social_network_id = parser.getAttributeValue(null, "social_network_id");
                            // These setters run as soon as start_info is met, which is before
                            // error_code is checked at the end. Application state therefore
                            // changes even when the response is later reported as a failure. Some
                            // names differ between the wire and the setter: token goes to
                            // setNewToken, and social_network_id goes to setFacebookUsersId.
                            application.setAppInit(app_init);
                            application.setUserId(user_id);
                            application.setNickName(nick_name);
                            application.setNickNameCanUpdate(nick_name_can_update);
                            application.setAppShareLinkUrl(app_share_link);
                            application.setNewToken(token);
                            application.setEmail(email);
                            application.setDisclaimerUrl(disclaimer_url);
                            application.setSwitchToMediation(switch_to_mediation);
                            application.setAdmobIdIndex(admobid_index);
                            application.setHodoAppId(hodo_appid);
                            // The pg_blog_data_url value is given to setPgDataUrl.
                            // UrlHelper.getBaseUrl reads getPgDataUrl to build the
                            // BlogMainSearchRequest URL.
                            application.setPgDataUrl(pg_blog_data_url);
                            application.setHodoVideoAppId(hodo_video_appid);
                            application.setFacebookUsersId(social_network_id);
                            application.setUnreadMsgNum(unread_msg_num);
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        break;
                    }
                }
                eventType = parser.next();
            }

            // Only "000" counts as success. A null error_code, meaning no app_start tag was seen,
            // throws on equals and is reported through the catch.
            if (error_code.equals("000")) {
                this.onSuccess(AppStartRequest.this);
            } else {
                this.notifyFailure();
            }
        } catch (Exception e) {
            e.printStackTrace();

            notifyFailure();
        }
    }
}
