/*
 * Sends the collected form params as a UTF-8 POST to serverUrl and returns the body as a string or
 * as an in-memory stream. The param list lives across calls, so every request resends all pairs
 * added so far. Each request builds its own HttpPost and client with 10-second connect and read
 * timeouts.
 */
package com.brilelor.scframework;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public final class HttpPoster {

    private String serverUrl;
    private HttpPost httpPost = null;
    /**
     * Holds BasicNameValuePair entries, at most one per name as long as addParam is the only
     * writer.
     */
    private List params = null;
    private HttpResponse response;
    private InputStream responseStream = null;

    public final void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public HttpPoster() {
        params = new ArrayList();
    }

    /**
     * An existing pair with the same name is removed before the new one is appended, so setting
     * "os" twice leaves one "os" pair, now last in the list.
     */
    public final void addParam(String key, String value) {
        if(params==null){
            params = new ArrayList();
        }
        BasicNameValuePair param = new BasicNameValuePair(key, value);
        for(int i=0;i<params.size();i++){
            BasicNameValuePair temp = (BasicNameValuePair) params.get(i);
            if(temp.getName().equals(key)){
                params.remove(temp);
            }
        }
        params.add(param);
    }

    public final InputStream requestStream() {
        httpPost = new HttpPost(serverUrl);
        // Cleared first so that a non-200 reply to this call cannot return the stream left by an
        // earlier call.
        responseStream = null;
        try {
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
            HttpConnectionParams.setSoTimeout(httpParameters, 10000);
            httpPost.addHeader("Cache-Control", "no-cache");
            HttpEntity httpEntity = new UrlEncodedFormEntity(this.params, "UTF-8");
            httpPost.setEntity(httpEntity);
            httpPost.setParams(httpParameters);
            HttpClient httpClient = new DefaultHttpClient();

            response = httpClient.execute(httpPost);

            // On a non-200 status the field stays null, so null is returned.
            if (response.getStatusLine().getStatusCode() == 200) {
                String strResult = EntityUtils.toString(response.getEntity(), "utf-8");
                // The whole body is read into memory before returning, so the caller reads from
                // bytes, not from the connection; getBytes uses the platform default charset.
                responseStream = new ByteArrayInputStream(strResult.getBytes());
            }
        } catch (Exception e) {
            // Any failure, from form encoding to a timeout, gives null, the same result as a
            // non-200 status.
            return null;
        }
        return responseStream;
    }

    public final String requestString() {
        // Stays empty on a non-200 status or on any exception, so callers cannot tell an empty
        // body from a failed request.
        String strResult = "";
        httpPost = new HttpPost(serverUrl);
        try {
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
            HttpConnectionParams.setSoTimeout(httpParameters, 10000);
            httpPost.addHeader("Cache-Control", "no-cache");
            HttpEntity httpEntity = new UrlEncodedFormEntity(this.params, "UTF-8");
            httpPost.setEntity(httpEntity);
            httpPost.setParams(httpParameters);
            HttpClient httpClient = new DefaultHttpClient();
            response = httpClient.execute(httpPost);

            if (response.getStatusLine().getStatusCode() == 200) {
                String body = EntityUtils.toString(response.getEntity(), "utf-8");
                // The body goes through a byte stream and readStream, both on the default charset,
                // so the round trip keeps the text.
                responseStream = new ByteArrayInputStream(body.getBytes());
                strResult = readStream(responseStream);
            }
        } catch (Exception e) {
            // request failed; an empty string is returned
        }
        return strResult;
    }
    private static String readStream(InputStream is) throws IOException {
        // Lines are appended with no separator, so a body of "a\nb" comes back as "ab".
        BufferedReader in = new BufferedReader(new InputStreamReader(is));
        StringBuffer strb = new StringBuffer();
        String info = "";
        while (true) {
            info = in.readLine();
            if (info == null) {
                break;
            }
            strb.append(info);
        }
        return strb.toString();

    }
}
