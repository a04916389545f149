// Stand-in for the old VLC-Android engine's event dispatcher: hands the engine's events to the
// registered handlers as a Message whose data holds the int "event".
package org.videolan.libvlc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public class EventHandler {
	public static final int MediaPlayerPlaying = 0x104;
	public static final int MediaPlayerEndReached = 0x109;
	public static final int MediaPlayerEncounteredError = 0x10a;
	private static final EventHandler instance = new EventHandler();
	private final ArrayList<Handler> handlers = new ArrayList<Handler>();

	public static EventHandler getInstance() { return instance; }

	public void addHandler(Handler handler) { handlers.add(handler); }

	public void removeHandler(Handler handler) { handlers.remove(handler); }

	void callback(int event) {
		for (Handler handler : handlers) {
			Message msg = Message.obtain(handler);
			Bundle data = new Bundle();
			data.putInt("event", event);
			msg.setData(data);
			msg.sendToTarget();
		}
	}
}
