// Plain sign-in stand-in for Facebook SDK 3.x Session: not signed in unless a test calls signInForTest.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.model.GraphUser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Session {
	private static Session active;
	private static GraphUser testUser;
	private SessionState state = SessionState.CREATED;
	GraphUser user;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setPermissions(List permissions) {
			return this;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	public static class Builder {
		public Builder(Context context) {
		}

		public Session build() {
			return new Session();
		}
	}

	public static Session getActiveSession() {
		if (active == null) {
			active = new Session();
		}
		return active;
	}

	public static void setActiveSession(Session session) {
		active = session;
	}

	/** For tests only: signs the given user in on the active session and on the next openForRead. */
	public static void signInForTest(String id, String name) {
		final JSONObject json = new JSONObject();
		try {
			json.put("id", id).put("name", name).put("link", "https://www.facebook.com/" + id);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		testUser = new GraphUser() {
			public String getId() { return json.optString("id"); }
			public String getName() { return json.optString("name"); }
			public String getLink() { return json.optString("link"); }
			public JSONObject getInnerJSONObject() { return json; }
			public String toString() { return json.toString(); }
		};
		getActiveSession().open();
	}

	private void open() {
		user = testUser;
		state = user != null ? SessionState.OPENED : SessionState.CLOSED_LOGIN_FAILED;
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public void openForRead(OpenRequest request) {
		open();
		if (request.callback != null) {
			request.callback.call(this, state, null);
		}
	}

	public void closeAndClearTokenInformation() {
		testUser = null;
		user = null;
		state = SessionState.CLOSED;
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}
}
