/*
 * Listener for the like request that clears the owner fragment's requestPending flag on failure
 * and on success alike, so the like button accepts taps again.
 */
package com.norvabex.source.article;

import com.norvabex.lib.http.AsyncHttpRequest;
import com.norvabex.lib.http.AsyncRequestListener;

final class RequestCallback implements
		AsyncRequestListener {

	final ArticleDetailFragment owner;

	RequestCallback(final ArticleDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onFailure() {
		this.owner.requestPending = false;
	}

	@Override
	public final void onSuccess(
			final AsyncHttpRequest request) {
		this.owner.requestPending = false;
	}

}
