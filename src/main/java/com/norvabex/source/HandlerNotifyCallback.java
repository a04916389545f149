/*
 * Last step of the content load chain. It copies the search results, the per-category map and the
 * articles from a finished BlogMainSearchRequest into the activity. It then sends a message with
 * what 0 to the activity's uiHandler. Failures are ignored.
 */
package com.norvabex.source;

import android.os.Message;

import com.norvabex.lib.http.AsyncHttpRequest;
import com.norvabex.lib.http.AsyncRequestListener;
import com.norvabex.source.api.BlogMainSearchRequest;

final class HandlerNotifyCallback implements AsyncRequestListener {
	final MainActivity activity;

	HandlerNotifyCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(AsyncHttpRequest request) {
		BlogMainSearchRequest searchRequest = (BlogMainSearchRequest) request;
		activity.categoryItems = searchRequest.results;
		activity.categoryMap = searchRequest.programsByCategory;
		activity.pageList = searchRequest.articles;

		Message msg = new Message();
		msg.what = 0;
		activity.uiHandler.sendMessage(msg);
	}

	@Override
	public final void onFailure() {
	}

}
