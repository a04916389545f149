/*
 * Sends a talking message through send_talking.php and maps the XML reply to a callback.
 * onResponse takes error_code and error_msg from the send_talking element; 000 calls onSuccess
 * with this request, while a null stream, any parse or IO exception, or another code calls
 * notifyFailure.
 */
package com.norvabex.source.api;

import android.content.Context;

import com.norvabex.lib.http.AsyncHttpRequest;
import com.norvabex.source.AAGApplication;

import java.io.InputStream;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class SendTalking extends AsyncHttpRequest {
    public SendTalking(Context context) {
        super(context);
        setUrl(((AAGApplication) context.getApplicationContext()).getDomain() + "/send_talking.php");
        // Built in the constructor, so results is non-null as soon as the request object exists.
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
                            // Only attributes of the send_talking element are read; any child
                            // elements are passed over by the loop.
                            if (xpp.getName().equals("send_talking")) {
                                error_code = xpp.getAttributeValue(null, "error_code");
                                error_msg = xpp.getAttributeValue(null, "error_msg");
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            break;
                    }
                    eventType = xpp.next();
                }
                // error_msg is kept on the request for listeners but does not affect which
                // callback runs; error_code alone decides.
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
