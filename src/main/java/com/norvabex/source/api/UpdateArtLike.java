/*
 * Updates the like state of an article via update_art_like.php and reads back the new count and
 * the user's state. onResponse takes the status from update_art_like and the values from art_info,
 * storing them in public fields before onSuccess runs, so the listener can read them from the
 * request passed to it. A null stream, a parse exception or an error_code other than 000 goes to
 * notifyFailure.
 */
package com.norvabex.source.api;

import android.content.Context;

import com.norvabex.lib.http.AsyncHttpRequest;
import com.norvabex.source.AAGApplication;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class UpdateArtLike extends AsyncHttpRequest {
    public UpdateArtLike(Context context) {
        super(context);
        setUrl(((AAGApplication) context.getApplicationContext()).getDomain() + "/update_art_like.php");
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
                            if (xpp.getName().equals("update_art_like")) {
                                error_code = xpp.getAttributeValue(null, "error_code");
                                error_msg = xpp.getAttributeValue(null, "error_msg");
                            } else if (xpp.getName().equals("art_info")) {
                                // Both values stay as the strings the server sent; they are null
                                // if the attribute is missing, and keep their previous value, null
                                // on a new request, if no art_info tag arrives.
                                artLike = xpp.getAttributeValue(null, "art_like");
                                userLikeState = xpp.getAttributeValue(null, "user_like_state");
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            break;
                    }
                    eventType = xpp.next();
                }
                // The art_info values are stored before this check, so they can be set even when
                // the request ends in failure.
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

    public String artLike;
    public String userLikeState;
}
