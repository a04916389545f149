// Plain stand-in for Facebook SDK 3.x Request: /me answers with the session's user, no network.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {
	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public static void executeMeRequestAsync(final Session session, final GraphUserCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// No Graph API request: the session's user, or null.
				callback.onCompleted(session.isOpened() ? session.user : null, new Response());
			}
		});
	}
}
