/*
 * Runs a form POST in the background: callers add params and set the URL and return type, then
 * start runs run on a new thread, which hands the body to the matching dataParser overload;
 * subclasses override it and report through onGetData or onFailed to the listener.
 */
package com.brilelor.scframework;

import java.io.InputStream;

public class DataRequest implements Runnable{
	String TAG = "GetData";
	ResultListener listener;
	public static final int RETURN_STRING = 0;
	public static final int RETURN_INPUTSTREAM = 1;
	int return_type = 0;

	HttpPoster postHttp = new HttpPoster();
	Thread thread;
	String serverUrl;

	public void addParams(String name,String value){
		postHttp.addParam(name, value);
	}

	public void dataParser(String data){}
	public void dataParser(InputStream is){}
	public void onGetData(){
		if(listener!=null){
			listener.onGetData();
		}
	}
	public void onFailed(){
		if(listener!=null){
			listener.onFailed();
		}
	}
	@Override
	public void run() {
		// Any value other than RETURN_STRING takes the stream path.
		if(return_type==RETURN_STRING){
			dataParser(postHttp.requestString());
		}else{
			dataParser(postHttp.requestStream());
		}
	}
	public void setListener(ResultListener resultListener){
		listener = resultListener;
	}
	public void setReturnType(int type){
		return_type = type;
	}
	public void setUrl(String url){
		serverUrl = url;
		postHttp.setServerUrl(url);
	}
	public void start(){
		new Thread(this).start();
	}
}
