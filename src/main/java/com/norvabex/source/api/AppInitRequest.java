/*
 * Calls the app-init endpoint and reads three values from its XML reply into public fields, so a
 * listener given the request by onSuccess can read them. The response stream is walked once with
 * an XmlPullParser, and only start tags are acted on. The app_init tag supplies the status, and
 * the init_info tag fills prefixUrl, sendId and pushState. The request succeeds only when the
 * status is "000". A null stream, a parse error or any other exception ends in notifyFailure.
 */
package com.norvabex.source.api;

import android.content.Context;

import com.norvabex.lib.http.AsyncHttpRequest;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class AppInitRequest extends AsyncHttpRequest {

    /**
     * These three stay null until an init_info tag is parsed. Any attribute missing from that tag
     * also leaves its field null, because getAttributeValue returns null for absent attributes.
     * Callers should read them only after onSuccess.
     */
    public String prefixUrl;
    public String sendId;
    public String pushState;
    
    public AppInitRequest(Context context) {
        super(context);
        // When the app.init.url system property is set, it replaces the built-in default endpoint.
        // Unlike the other requests here, this URL does not depend on the application domain.
        setUrl(System.getProperty("app.init.url", "http://appsys.example/app_system/app_init.php"));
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
                        if (parser.getName().equals("app_init")) {
                            error_code = parser.getAttributeValue(null, "error_code");
                            error_msg = parser.getAttributeValue(null, "error_msg");
                        } else if (parser.getName().equals("init_info")) {
                        	prefixUrl = parser.getAttributeValue(null, "prefix_url");
                        	sendId = parser.getAttributeValue(null, "send_id");
                        	pushState = parser.getAttributeValue(null, "push_state");
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        break;
                    }
                }
                eventType = parser.next();
            }

            // The outcome is decided only after the whole document is read, so tag order does not
            // matter. If error_code is still null here, equals throws and the catch reports
            // failure.
            if (error_code.equals("000")) {
                this.onSuccess(AppInitRequest.this);
            } else {
                this.notifyFailure();
            }
        } catch (Exception e) {
            e.printStackTrace();

            notifyFailure();
        }
    }
}
