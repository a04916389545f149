/*
 * Callbacks through which AsyncHttpRequest reports success, passing itself, or failure.
 */
package com.norvabex.lib.http;

public interface AsyncRequestListener {

	public void onSuccess(AsyncHttpRequest request);

	public void onFailure();
}
