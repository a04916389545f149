/*
 * Handles taps on the login button. With no stored Facebook id it opens a new read session;
 * otherwise it closes the session and saves empty user info.
 */
package com.norvabex.source.login;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.facebook.Session;

	final class LoginClickListener implements View.OnClickListener {
		final FacebookLoginFragment fragment;

		LoginClickListener(FacebookLoginFragment facebookloginfragment) {
			fragment = facebookloginfragment;
		}

		@Override
		public final void onClick(View view) {
			if (fragment.application.getFacebookUsersId().length() <= 0) {
				FragmentActivity fragmentactivity = fragment.getActivity();
				Session.OpenRequest openrequest = (new Session.OpenRequest(fragmentactivity)).setPermissions(fragment.permissions).setCallback(new SessionStatusCallback(fragment));
				Session session = (new Session.Builder(fragmentactivity)).build();
				// The session is made active before it is opened, so the fragment's
				// onActivityResult forwards the login result to this same session.
				Session.setActiveSession(session);
				session.openForRead(openrequest);
			} else {
				Session session = Session.getActiveSession();
				if (session != null) {
					session.closeAndClearTokenInformation();
				}
				fragment.saveUserInfo(null);
				// The stored id is cleared at once, before the update request replies, and
				// SaveUserCallback clears it again on success.
				fragment.application.setFacebookUsersId("");
			}
		}
	}
