/*
 * First step of the content load chain. On success it copies front covers, categories and popular
 * items from the finished FlipBlogRequest into the activity. It then starts a
 * BlogMainSearchRequest over those categories and hands its result to HandlerNotifyCallback. On
 * failure the chain stops silently.
 */
package com.norvabex.source;

import com.norvabex.lib.http.AsyncHttpRequest;
import com.norvabex.lib.http.AsyncRequestListener;
import com.norvabex.source.api.BlogMainSearchRequest;
import com.norvabex.source.api.FlipBlogRequest;

final class ConfigLoadCallback implements AsyncRequestListener {
	final MainActivity activity;

	ConfigLoadCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(AsyncHttpRequest request) {
		FlipBlogRequest flipItem = (FlipBlogRequest) request;
		activity.frontCovers = flipItem.frontCovers;
		// HandlerNotifyCallback later overwrites this with the search results.
		activity.categoryItems = flipItem.categories;
		activity.popularItems = flipItem.popularItems;

		BlogMainSearchRequest searchRequest = new BlogMainSearchRequest(activity, flipItem.categories);
		searchRequest.setListener(new HandlerNotifyCallback(activity));
		searchRequest.execute();
	}

	@Override
	public final void onFailure() {
	}

}
