/*
 * Listener for the like-update request: success and failure alike only clear the fragment's
 * likeBusy flag, letting like() accept the next tap.
 */
package com.norvabex.source.pgContent;

import com.norvabex.lib.http.AsyncHttpRequest;
import com.norvabex.lib.http.AsyncRequestListener;

final class ResetCallback implements AsyncRequestListener {
	
	final PgFragment fragment;
	
	public final void onFailure()
	{
		fragment.likeBusy = false;
	}
	
	public final void onSuccess(AsyncHttpRequest httprequest)
	{
		fragment.likeBusy = false;
	}
	
	ResetCallback(PgFragment fragment) {
		this.fragment = fragment;
	}
}
