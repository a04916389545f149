/*
 * Keeps a target URL and a list of form parameters, and sends them as a UTF-8 form-encoded POST
 * through a new DefaultHttpClient on every call. requestString returns the body as text, using
 * 10-second timeouts. requestStream returns the body wrapped in an in-memory stream, using
 * 30-second timeouts. Parameters stay in place between calls, so the same instance resends the
 * same form. The last post and response are kept in fields.
 */
package com.norvabex.lib.http;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 網路資料要求
 */
public final class HttpRequestClient {
	//要連接的URL
	private String	 serverUrl;
	//回傳訊息
	private HttpResponse response;
	//本地端回傳
	private InputStream inputStream = null;
	//httpPost
	private HttpPost post = null;
	//參數
	private List params = null;
	
	/**
	 * 建構子
	 */
	public HttpRequestClient()
	{
		params = new ArrayList();
	}
	
	/**
	 * 建構子
	 */
	public HttpRequestClient( String url )
	{
		serverUrl = url;
		params = new ArrayList();
	}
	
	/**
	 * 設定目標 Server URL
	 */
	public final void setServerUrl( String url ){
		serverUrl = url;
	}
	
	/**
	 * 加入參數
	 */
	public final void addParam(String name,String value){
		if(params == null){
			params = new ArrayList();
		}
		
		// Any earlier pair with this name is removed before the new one is added. Because every
		// add goes through here, the list holds at most one value per name, and a later addParam
		// replaces the earlier value.
		BasicNameValuePair param = new BasicNameValuePair(name,value);
		for( int j = 0 ; j < params.size() ; j ++ ){
			BasicNameValuePair p = (BasicNameValuePair)params.get(j);
			
			//如果有同名者， 移除
			if( p.getName().equals(name) ){
				params.remove(p); 
			}
		}
		params.add(param);
	}
	
	/**
	 * 發出要求、取得資料
	 */
	public final String requestString()
	{
		// This empty string is returned both for a non-200 status and for any exception thrown
		// while building, sending or reading the request.
		String responseStr = "";
		post = new HttpPost(serverUrl);
		try
		{
			//設定逾時
			HttpParams httpParameters = new BasicHttpParams();
			// 10000 ms each for opening the connection and for waiting on data.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
			HttpConnectionParams.setSoTimeout(httpParameters, 10000);
		    post.addHeader("Cache-Control","no-cache");
			//設定編碼格式
			post.setEntity(new UrlEncodedFormEntity(this.params, "UTF-8"));
			post.setParams(httpParameters);
			//發出 HTTP Request
			response = new DefaultHttpClient().execute(post);
			//如果成功
			if( response.getStatusLine().getStatusCode() == 200 )
			{
				//讀取回傳資料
				responseStr = EntityUtils.toString(response.getEntity(),"utf-8");
			}
		}catch( Exception e ){
		}
		return responseStr;
	}
	
	/**
	 * 發出要求、取得資料
	 */
	public final InputStream requestStream()
	{
		post = new HttpPost(serverUrl);
		// The stream is reset on every call, so a reused instance whose new request fails returns
		// null rather than the previous response's stream.
		inputStream = null;
		try
		{
			//設定逾時
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
			HttpConnectionParams.setSoTimeout(httpParameters, 30000);
		    post.addHeader("Cache-Control","no-cache");
			//設定編碼格式
			post.setEntity(new UrlEncodedFormEntity(this.params, "UTF-8"));
			post.setParams(httpParameters);
			//發出 HTTP Request
			response = new DefaultHttpClient().execute(post);

			//如果成功
			if( response.getStatusLine().getStatusCode() == 200 )
			{
				//讀取回傳資料
				String msg = EntityUtils.toString(response.getEntity(),"utf-8");
				inputStream = new ByteArrayInputStream(msg.getBytes());
			}
		}catch( Exception e ){
			// Any exception yields null, the same result as a non-200 status.
			return null;
		}
		return inputStream;
	}
}
