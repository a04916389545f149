/*
 * Receives the Facebook user fetched for an opened session and passes it to the fragment's
 * saveUserInfo. A null user, as from a failed request, is dropped.
 */
package com.norvabex.source.login;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

final class MeRequestCallback implements Request.GraphUserCallback {
	final SessionStatusCallback sessionCallback;

	MeRequestCallback(SessionStatusCallback sessionCallback) {
		this.sessionCallback = sessionCallback;
	}

	@Override
	public final void onCompleted(GraphUser graphuser, Response response) {
		if (graphuser != null) {
			sessionCallback.fragment.saveUserInfo(graphuser);
		}
	}
}
