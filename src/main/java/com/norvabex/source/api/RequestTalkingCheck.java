/*
 * Calls request_talking_check.php on the app's domain and reports whether the server accepted the
 * check. onResponse walks the XML reply, takes error_code and error_msg from the
 * request_talking_check element, and calls onSuccess with this request only when error_code is
 * 000; a null stream, a parse exception or another code calls notifyFailure.
 */
package com.norvabex.source.api;

import android.content.Context;

import com.norvabex.lib.http.AsyncHttpRequest;
import com.norvabex.source.AAGApplication;

import java.io.InputStream;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class RequestTalkingCheck extends AsyncHttpRequest {
    public RequestTalkingCheck(Context context) {
        super(context);
        setUrl(((AAGApplication) context.getApplicationContext()).getDomain() + "/request_talking_check.php");
        // Created in the constructor, so results is already non-null before any response is
        // parsed.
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
                            // Other elements are skipped; a repeated status element overwrites the
                            // values taken from the earlier one.
                            if (xpp.getName().equals("request_talking_check")) {
                                error_code = xpp.getAttributeValue(null, "error_code");
                                error_msg = xpp.getAttributeValue(null, "error_msg");
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            break;
                    }
                    eventType = xpp.next();
                }
                // A missing status tag or error_code attribute can leave error_code null, and the
                // resulting NullPointerException is caught below as a failure.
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
