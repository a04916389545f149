/*
 * Sends a message to the forum blog leave-message endpoint on the app's domain and turns the XML
 * reply into a success or failure callback. The constructor fixes the URL, fillLeaveMsgParams adds
 * the user, device and target fields, and onResponse reads the status attributes of the
 * forum_blog_leave_msg element. Only an error_code of 000 leads to onSuccess; a null stream, a
 * parse error or any other code leads to notifyFailure.
 */
package com.norvabex.source.api;

import android.content.Context;
import android.os.Build;

import com.norvabex.lib.http.AsyncHttpRequest;
import com.norvabex.source.AAGApplication;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class ForumBlogLeaveMsg extends AsyncHttpRequest {
    public ForumBlogLeaveMsg(Context context) {
        super(context);
        // The application context is cast to AAGApplication, so a context whose Application is
        // another class throws ClassCastException here.
        setUrl(((AAGApplication) context.getApplicationContext()).getDomain() + "/forum_blog_leave_msg.php");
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
                            if (xpp.getName().equals("forum_blog_leave_msg")) {
                                error_code = xpp.getAttributeValue(null, "error_code");
                                error_msg = xpp.getAttributeValue(null, "error_msg");
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            break;
                    }
                    eventType = xpp.next();
                }
                // If the status tag or its error_code attribute is absent, error_code can be null
                // here; equals then throws and the catch below reports failure.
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
     * Call this before the request is sent so the fields go out with it; the caller's strings, msg
     * included, are passed through unchanged.
     */
    public final void fillLeaveMsgParams(String catId, String isMount, String pgId, String artId, String msg) {
        addParam("app_id", application.getAppId());
        addParam("user_id", application.getAppUserId());
        addParam("os", "android");
        addParam("app_ver", application.getAppVersion());
        addParam("osversion", Integer.toString(Build.VERSION.SDK_INT));
        addParam("mobileType", Build.MODEL);
        addParam("token", application.getToken());
        addParam("cat_id", catId);
        addParam("is_mount", isMount);
        addParam("pg_id", pgId);
        addParam("msg", msg);
        addParam("art_id", artId);
    }
}
