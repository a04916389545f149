/*
 * Sends an is_agree value for a friend in a talking group to update_friend_status.php and maps the
 * XML reply to a callback. fillStatusParams adds the user, device, group and friend fields, and
 * onResponse reads error_code and error_msg from the update_friend_status element. Only 000 leads
 * to onSuccess with this request; a null stream, any exception during parsing or another code
 * leads to notifyFailure.
 */
package com.norvabex.source.api;

import android.content.Context;
import android.os.Build;

import com.norvabex.lib.http.AsyncHttpRequest;
import com.norvabex.source.AAGApplication;

import java.io.InputStream;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class UpdateFriendStatus extends AsyncHttpRequest {
    public UpdateFriendStatus(Context context) {
        super(context);
        setUrl(((AAGApplication) context.getApplicationContext()).getDomain() + "/update_friend_status.php");
        // Created with the request, so results is non-null before any reply is handled.
        results = new Vector();
    }

    public Vector results;

    @Override
    public final void onResponse(InputStream inputStream) {
        if (inputStream == null)
            notifyFailure();
        else {
            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(inputStream, "utf-8");
                int eventType = xpp.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            if (xpp.getName().equals("update_friend_status")) {
                                error_code = xpp.getAttributeValue(null, "error_code");
                                error_msg = xpp.getAttributeValue(null, "error_msg");
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            break;
                    }
                    eventType = xpp.next();
                }
                // A reply without an error_code attribute yields null here; equals throws and the
                // catch turns it into a failure.
                if (error_code.equals("000")) {
                    onSuccess(this);
                } else
                    notifyFailure();

            } catch (Exception e) {
                e.printStackTrace();
                notifyFailure();
            }
        }
    }

    /**
     * isAgree is sent as its decimal text, so 1 becomes "1" and 0 becomes "0"; whatever int the
     * caller passes is sent, with no range check here.
     */
    public final void fillStatusParams(String talking_group_id, String user_id_friend, int isAgree) {
        addParam("app_id", application.getAppId());
        addParam("user_id", application.getAppUserId() + "");
        addParam("os", "android");
        addParam("app_ver", application.getAppVersion());
        addParam("osversion", Integer.toString(Build.VERSION.SDK_INT));
        addParam("mobileType", Build.MODEL);
        addParam("token", application.getToken());
        addParam("talking_group_id", talking_group_id);
        addParam("user_id_friend", user_id_friend);
        addParam("is_agree", String.valueOf(isAgree));
    }
}
