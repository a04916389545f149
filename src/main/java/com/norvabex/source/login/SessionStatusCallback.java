/*
 * Reacts to Facebook session state changes. It requests the current user, handled by
 * MeRequestCallback, only when the session is open; other states and any exception are ignored.
 */
package com.norvabex.source.login;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;

final class SessionStatusCallback implements Session.StatusCallback {
	final FacebookLoginFragment fragment;

	SessionStatusCallback(FacebookLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void call(Session session, SessionState sessionstate, Exception exception) {
		if (session.isOpened()) {
			Request.executeMeRequestAsync(session, new MeRequestCallback(this));
		}
	}
}
