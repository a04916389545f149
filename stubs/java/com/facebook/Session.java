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
		return active;
	}

	public static void setActiveSession(Session session) {
		active = session;
	}

	/** For tests only: the next openForRead signs the given user in. */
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
		};
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public void openForRead(OpenRequest request) {
		// No login screen opens here, unlike the SDK: the callback runs at once, OPENED only after
		// signInForTest, else CLOSED_LOGIN_FAILED.
		user = testUser;
		testUser = null;
		state = user != null ? SessionState.OPENED : SessionState.CLOSED_LOGIN_FAILED;
		request.callback.call(this, state, null);
	}

	public void closeAndClearTokenInformation() {
		user = null;
		state = SessionState.CLOSED;
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// Always false here, whereas the SDK uses this call to finish its login, which never
		// starts in this stub.
		return false;
	}
}
