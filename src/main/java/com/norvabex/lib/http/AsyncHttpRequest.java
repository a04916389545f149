/*
 * Wraps an HttpRequestClient so that a POST built with setUrl and addParam is sent off the calling
 * thread by execute. The new thread calls run, which hands onResponse the response body as a
 * stream, or null when the request threw or did not return 200. onResponse is empty here and is
 * meant to be overridden.
 */
package com.norvabex.lib.http;

import android.content.Context;

import com.norvabex.source.AAGApplication;

import java.io.InputStream;

/**
 * 非同步 HTTP Request
 */
public class AsyncHttpRequest implements Runnable {

	public Context context;
    public String  path;
    public String  name;
    public String  error_code;
    public String  error_msg;
    
    public AAGApplication application;
    
    AsyncRequestListener listener;
    HttpRequestClient client;
    String url;
    
    public AsyncHttpRequest(Context context) {
    	this.context = context;
    	// The cast throws ClassCastException unless the application object is an AAGApplication.
    	this.application = (AAGApplication)context.getApplicationContext();
		this.client = new HttpRequestClient();
    }
    
	public final void setListener(AsyncRequestListener listener) {
		this.listener = listener;
	}

	public void onResponse(InputStream input) {
		
	}
	
	public final void setUrl(String url) {
		this.url = url;
		client.setServerUrl(url);
	}
	
	/**
	 * 加入參數
	 */
	public final void addParam(String name,String value){
		
		if(client !=null)
			client.addParam(name, value);
	}

	public final void onSuccess(AsyncHttpRequest request) {
		if (listener != null) {
			listener.onSuccess(request);
		}
	}
	
	public final void execute() {
		new Thread(this).start();
	}
	
	public final void notifyFailure() {
		if (listener != null) {
			listener.onFailure();
		}
	}

	@Override
	public void run() {
		// This runs on the thread started by execute. Any override of onResponse, and any
		// onSuccess or notifyFailure call it makes, therefore also runs off the UI thread; run
		// never calls either of them itself.
		onResponse(client.requestStream());
	}
}
