package com.norvabex.source;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Dispatches by what: 0 builds the root fragment, 1 applies the pending category, and 2 switches
 * to the page that switchRequest names.
 */
final class MainHandler extends Handler {
	WeakReference activityRef;

	MainHandler(MainActivity activity) {
		// A weak reference keeps queued messages from holding the activity alive.
		this.activityRef = new WeakReference<MainActivity>(activity);
	}

	@Override
	public final void handleMessage(Message msg) {
		MainActivity activity = (MainActivity) this.activityRef.get();
		// A message that outlives its activity finds no activity and does nothing.
		if (activity == null) {
			return;
		}
		switch (msg.what) {
			case 0:
				activity.initRootFragment();
				break;
			case 1:
				activity.applyPendingCategory();
				break;
			case 2:
				activity.switchFragment(activity.switchRequest);
				break;
			default:
				break;
		}
	}

}
