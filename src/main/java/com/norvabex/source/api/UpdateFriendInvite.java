/*
 * Reports a friend invite through update_friend_invite.php on the app's domain. fillInviteParams
 * adds the user, device and social network fields, which must be in place before the request is
 * sent; onResponse then reads error_code and error_msg from the update_friend_invite element. Only
 * error_code 000 leads to onSuccess with this request; a null stream, a parse exception or another
 * code leads to notifyFailure.
 */
package com.norvabex.source.api;

import android.content.Context;
import android.os.Build;

import com.norvabex.lib.http.AsyncHttpRequest;
import com.norvabex.source.AAGApplication;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class UpdateFriendInvite extends AsyncHttpRequest {

    public UpdateFriendInvite(Context context) {
        super(context);
        setUrl(((AAGApplication) context.getApplicationContext()).getDomain() + "/update_friend_invite.php");
    }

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
                            // Status attributes come only from this element name; a reply whose
                            // element has another name does not assign error_code here.
                            if (xpp.getName().equals("update_friend_invite")) {
                                error_code = xpp.getAttributeValue(null, "error_code");
                                error_msg = xpp.getAttributeValue(null, "error_msg");
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            break;
                    }
                    eventType = xpp.next();
                }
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
     * Adds the caller's social_network and social_network_id values as given, after the shared
     * user and device fields.
     */
    public final void fillInviteParams(String social_network, String social_network_id) {
        addParam("app_id", application.getAppId());
        // user_id is made a string by appending an empty string, while the token is passed exactly
        // as returned.
        addParam("user_id", application.getAppUserId() + "");
        addParam("os", "android");
        addParam("app_ver", application.getAppVersion());
        addParam("osversion", Integer.toString(Build.VERSION.SDK_INT));
        addParam("mobileType", Build.MODEL);
        addParam("token", application.getToken());
        addParam("social_network", social_network);
        addParam("social_network_id", social_network_id);
    }
}
