/*
 * Routes TakeSpanTest's player messages on the thread that built this handler. A message with what
 * -1 resizes the surface, using arg1 as width and arg2 as height. A bundle 'event' equal to
 * MediaPlayerEndReached releases the player, and anything else is dropped. The activity is held
 * only through a WeakReference.
 */
package com.example.vlcvideoview;

import android.os.Handler;
import android.os.Message;

import org.videolan.libvlc.EventHandler;

import java.lang.ref.WeakReference;

final class PlayerMessageHandler extends Handler {
	private WeakReference activityRef;

	public PlayerMessageHandler(TakeSpanTest activity) {
		activityRef = new WeakReference(activity);
	}

	public final void handleMessage(Message msg) {
		TakeSpanTest activity = (TakeSpanTest) activityRef.get();
		// -1: video size changed
		if (msg.what == -1) {
			activity.resizeSurface(msg.arg1, msg.arg2);
			return;
		}
		if (msg.getData().getInt("event") == EventHandler.MediaPlayerEndReached) {
			activity.releasePlayer();
			return;
		}

	}

}
