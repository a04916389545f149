/*
 * Sends an update to a program's like state and reads the resulting counts back. The URL is the
 * application domain plus "/update_pg_like.php". The reply is parsed once with an XmlPullParser.
 * The update_push_pg tag gives error_code and error_msg, and the user_like_state tag fills pgLike
 * and userLikeState. A "000" status calls onSuccess with this request. A null stream, a parse
 * error or any other status calls notifyFailure.
 */
package com.norvabex.source.api;

import android.content.Context;

import com.norvabex.lib.http.AsyncHttpRequest;
import com.norvabex.source.AAGApplication;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class PgLikeUpdateRequest extends AsyncHttpRequest {

	/**
	 * Both fields are strings exactly as the server sent them. They remain null until a
	 * user_like_state tag is parsed, or if its attributes are absent.
	 */
	public String pgLike;
	public String userLikeState;
	
    public PgLikeUpdateRequest(Context context) {
        super(context);
        AAGApplication app = (AAGApplication) context.getApplicationContext();
        String strDomain = app.getDomain();
        setUrl(strDomain + "/update_pg_like.php");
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
                        // Only a tag named update_push_pg supplies error_code here. With no such
                        // tag, the value compared at the end is whatever error_code held before
                        // parsing.
                        if (parser.getName().equals("update_push_pg")) {
                            error_code = parser.getAttributeValue(null, "error_code");
                            error_msg = parser.getAttributeValue(null, "error_msg");
                        } else if (parser.getName().equals("user_like_state")) {
                            pgLike = parser.getAttributeValue(null, "pg_like");
                            userLikeState = parser.getAttributeValue(null, "user_like_state");
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        break;
                    }
                }
                eventType = parser.next();
            }

            // A null error_code makes equals throw, and the catch turns that into notifyFailure.
            if (error_code.equals("000")) {
                this.onSuccess(PgLikeUpdateRequest.this);
            } else {
                this.notifyFailure();
            }
        } catch (Exception e) {
            e.printStackTrace();

            notifyFailure();
        }
    }
}
