// Stand-in for the old VLC-Android engine's event dispatcher: sends no events.
package org.videolan.libvlc;

import android.os.Handler;

public class EventHandler {
	public static final int MediaPlayerEndReached = 0x109;
	private static final EventHandler instance = new EventHandler();

	public static EventHandler getInstance() { return instance; }

	public void addHandler(Handler handler) { }

	public void removeHandler(Handler handler) { }
}
