/*
 * Reports a playback error to the server without waiting for an answer. The constructor builds an
 * HttpRequestClient aimed at the domain plus "/log_user_error.php". It adds the program, episode,
 * part, category and mount ids, the error code, and user, app and device details. start() runs the
 * request on a new thread, and the reply is ignored.
 */
package com.norvabex.source.api;

import android.content.Context;
import android.os.Build;

import com.norvabex.lib.http.HttpRequestClient;
import com.norvabex.source.AAGApplication;

public final class ErrorLogTask implements Runnable {

	AAGApplication app;
	HttpRequestClient request;
	
	public ErrorLogTask(Context context, String is_mount, String category_id, String pg_id, String ep_id, String pt_id, String error_code) {
		app = (AAGApplication) context.getApplicationContext();
		
		String strDomain = app.getDomain();
		request = new HttpRequestClient(strDomain + "/log_user_error.php");
		request.addParam("pg_id", pg_id);
		request.addParam("ep_id", ep_id);
		request.addParam("pt_id", pt_id);
		request.addParam("user_id", app.getAppUserId());
		request.addParam("token", app.getToken());
		request.addParam("error_code", error_code);
		request.addParam("app_ver" , app.getAppVersion());
		request.addParam("app_id", app.getAppId());
		request.addParam("osversion", ""+Build.VERSION.SDK_INT);
		request.addParam("mobileType", Build.MODEL);
		request.addParam("cat_id", category_id);
		request.addParam("is_mount", is_mount);
	}
	
	/**
	 * Each call spawns a new thread, so calling start twice sends the report twice.
	 */
	public final void start() {
		new Thread(this).start();
	}
	
	@Override
	public final void run() {
		// The string returned by requestString is discarded, so no success or failure is reported
		// anywhere.
		request.requestString();
	}
}
