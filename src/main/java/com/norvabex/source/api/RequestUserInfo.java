/*
 * Fetches user info from request_user_info.php and collects each user_info element of the XML
 * reply into userInfoList. The request_user_info element supplies the status; only error_code 000
 * triggers onSuccess with this request, so listeners read userInfo and userInfoList from it. A
 * null stream, any exception while parsing, or another code calls notifyFailure, though items
 * parsed before that stay in the list.
 */
package com.norvabex.source.api;

import android.content.Context;

import com.norvabex.lib.http.AsyncHttpRequest;
import com.norvabex.source.AAGApplication;
import com.norvabex.source.adapter.GridItem;

import java.io.InputStream;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class RequestUserInfo extends AsyncHttpRequest {
    /**
     * After parsing, holds the last parsed user_info entry, the same object as the last element
     * added to userInfoList.
     */
    public GridItem userInfo;

    public RequestUserInfo(Context context) {
        super(context);
        setUrl(((AAGApplication) context.getApplicationContext()).getDomain() + "/request_user_info.php");

        userInfoList = new Vector<GridItem>();
    }

    public Vector userInfoList;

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
                            if (xpp.getName().equals("request_user_info")) {
                                error_code = xpp.getAttributeValue(null, "error_code");
                                error_msg = xpp.getAttributeValue(null, "error_msg");
                            } else if (xpp.getName().equals("user_info")) {
                                // Each user_info tag gets its own GridItem; for two tags the list
                                // ends with two items and userInfo points to the second.
                                // Attributes missing from the tag are stored as null, and content
                                // must already be set by the GridItem constructor or the exception
                                // ends in failure.
                                userInfo = new GridItem();
                                userInfo.content.nickName = xpp.getAttributeValue(null, "nick_name");
                                userInfo.content.nickNameCanUpdate = xpp.getAttributeValue(null, "nick_name_can_update");

                                userInfoList.add(userInfo);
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
}
