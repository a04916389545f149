/*
 * Listener for a finished HTTP request: on success it asks the activity to resync its data via
 * syncData, and it ignores failures.
 */
package com.norvabex.source;

import com.norvabex.lib.http.AsyncHttpRequest;
import com.norvabex.lib.http.AsyncRequestListener;

final class ActivityRefreshCallback implements AsyncRequestListener {
	final MainActivity activity;

	ActivityRefreshCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(AsyncHttpRequest request) {
		activity.syncData();
	}

	@Override
	public final void onFailure() {
	}

}
