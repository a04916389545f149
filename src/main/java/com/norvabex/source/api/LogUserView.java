/*
 * Records a page or episode view by building a request to log_user_view.php in the constructor and
 * sending it when run is called. The reply text from requestString is not used, so the caller
 * learns nothing of success or failure.
 */
package com.norvabex.source.api;

import android.content.Context;
import android.os.Build;

import com.norvabex.lib.http.HttpRequestClient;
import com.norvabex.source.AAGApplication;

public final class LogUserView implements Runnable {
    AAGApplication application;
    HttpRequestClient request;

    public LogUserView(Context context, String pgId, String epId, String catId, String isMount) {
        application = (AAGApplication) context.getApplicationContext();
        request = new HttpRequestClient(application.getDomain() + "/log_user_view.php");
        request.addParam("pg_id", pgId);
        request.addParam("ep_id", epId);
        request.addParam("app_ver", application.getAppVersion());
        // Appending an empty string turns the id and the token into their string form whatever
        // their declared type.
        request.addParam("user_id", application.getAppUserId() + "");
        request.addParam("token", application.getToken() + "");
        request.addParam("app_id", application.getAppId());
        request.addParam("osversion", Build.VERSION.SDK_INT + "");
        request.addParam("mobileType", Build.MODEL);
        request.addParam("os", "android");
        request.addParam("cat_id", catId);
        request.addParam("is_mount", isMount);
    }

    @Override
    public final void run() {
        request.requestString();
    }
}
