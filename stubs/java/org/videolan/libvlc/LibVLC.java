// Stand-in for the old VLC-Android engine binding (native libvlcjni): inert, never plays.
package org.videolan.libvlc;

import android.content.Context;
import android.view.Surface;

public class LibVLC {
	private static LibVLC instance;
	private final MediaList mediaList = new MediaList();

	public static synchronized LibVLC getInstance() {
		if (instance == null)
			instance = new LibVLC();
		return instance;
	}

	public static void restart(Context context) { }

	public static String PathToURI(String path) { return path; }

	public void setAout(int aout) { }

	public void setTimeStretching(boolean enable) { }

	public void setChroma(String chroma) { }

	public MediaList getMediaList() { return mediaList; }

	public void playIndex(int index) { }

	public boolean isPlaying() { return false; }

	public long getTime() { return 0; }

	public boolean takeSnapShot(String path, int width, int height) { return false; }

	public void attachSurface(Surface surface, IVideoPlayer player) { }

	public void detachSurface() { }

	public void stop() { }

	public void closeAout() { }

	public void destroy() { }
}
