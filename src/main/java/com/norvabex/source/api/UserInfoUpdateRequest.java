/*
 * Sends the user's nickname and social-network link to the server and reports whether it was
 * accepted. The URL is the application domain plus "/update_user_info.php". setUserInfoParams
 * decides the social_network mode from whether id is empty. onResponse reads only the status
 * attributes of the update_user_info tag, and "000" leads to onSuccess. All other outcomes lead to
 * notifyFailure.
 */
package com.norvabex.source.api;

import android.content.Context;
import android.os.Build;

import com.norvabex.lib.http.AsyncHttpRequest;
import com.norvabex.source.AAGApplication;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class UserInfoUpdateRequest extends AsyncHttpRequest {

    public UserInfoUpdateRequest(Context context) {
        super(context);
        AAGApplication app = (AAGApplication) context.getApplicationContext();
        String strDomain = app.getDomain();
        setUrl(strDomain + "/update_user_info.php");
    }

    /**
     * id must not be null, because its length is read. A non-empty id sends social_network "2"
     * with that id and the account as nick_name; for example, id "12345" with account "abc". An
     * empty id sends "1" with a blank id and nickname.
     */
    public final void setUserInfoParams(Context context, String account, String id) {
        AAGApplication app = (AAGApplication) context.getApplicationContext();
        addParam("app_ver", app.getAppVersion());
        // Concatenating with "" means a null user id or token is sent as the text "null" rather
        // than causing an exception.
        addParam("user_id", "" + app.getAppUserId());
        addParam("token", "" + app.getToken());
        addParam("app_id", app.getAppId());
        addParam("osversion", "" + Build.VERSION.SDK_INT);
        addParam("mobileType", Build.MODEL);
        if (id.length() > 0) {
            addParam("social_network", "2");
            addParam("social_network_id", id);
            addParam("nick_name", account);
        } else {
            addParam("social_network", "1");
            addParam("social_network_id", "");
            addParam("nick_name", "");
        }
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
                        if (parser.getName().equals("update_user_info")) {
                            error_code = parser.getAttributeValue(null, "error_code");
                            error_msg = parser.getAttributeValue(null, "error_msg");
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        break;
                    }
                }
                eventType = parser.next();
            }

            // No data fields are parsed, so the listener learns only success or failure.
            if (error_code.equals("000")) {
                this.onSuccess(UserInfoUpdateRequest.this);
            } else {
                notifyFailure();
            }
        } catch (Exception e) {
            e.printStackTrace();

            notifyFailure();
        }
    }
}
