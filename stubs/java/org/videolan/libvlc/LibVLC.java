// Stand-in for the old VLC-Android engine binding (native libvlcjni): plays through the platform
// MediaPlayer and reports its events through EventHandler; snapshots come from MediaMetadataRetriever.
package org.videolan.libvlc;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.view.Surface;

import java.io.FileOutputStream;
import java.util.HashMap;

public class LibVLC implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	private static LibVLC instance;
	private final MediaList mediaList = new MediaList();
	private MediaPlayer player;
	private Surface surface;
	private String mrl;

	public static synchronized LibVLC getInstance() {
		if (instance == null)
			instance = new LibVLC();
		return instance;
	}

	public static void restart(Context context) { }

	public static String PathToURI(String path) { return path; }

	/**
	 * Ignored here, whereas LibVLC stores these audio-output, time-stretching and chroma settings
	 * for its engine set-up.
	 */
	public void setAout(int aout) { }

	public void setTimeStretching(boolean enable) { }

	public void setChroma(String chroma) { }

	public MediaList getMediaList() { return mediaList; }

	public void playIndex(int index) { playMRL(mediaList.getMRL(index)); }

	public void playMRL(String mrl) {
		stop();
		this.mrl = mrl;
		player = new MediaPlayer();
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		try {
			player.setDataSource(mrl);
			player.setSurface(surface);
			player.prepareAsync();
		} catch (Exception e) {
			EventHandler.getInstance().callback(EventHandler.MediaPlayerEncounteredError);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		EventHandler.getInstance().callback(EventHandler.MediaPlayerPlaying);
	}

	@Override
	public void onCompletion(MediaPlayer mp) { EventHandler.getInstance().callback(EventHandler.MediaPlayerEndReached); }

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		EventHandler.getInstance().callback(EventHandler.MediaPlayerEncounteredError);
		return true;
	}

	public void play() {
		if (player != null)
			player.start();
	}

	public void pause() {
		if (isPlaying())
			player.pause();
	}

	public boolean isPlaying() { return player != null && player.isPlaying(); }

	public long getTime() { return player == null ? 0 : player.getCurrentPosition(); }

	public void setTime(long time) {
		if (player != null)
			player.seekTo((int) time);
	}

	/** Writes the frame at the current time as a PNG of the video's size. */
	public boolean takeSnapShot(String path, int width, int height) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try (FileOutputStream out = new FileOutputStream(path)) {
			retriever.setDataSource(mrl, new HashMap<String, String>());
			Bitmap frame = retriever.getFrameAtTime(getTime() * 1000);
			retriever.release();
			return frame != null && frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The IVideoPlayer is ignored, so setSurfaceSize is never called, unlike LibVLC, which reports
	 * the video's size through it.
	 */
	public void attachSurface(Surface surface, IVideoPlayer player) {
		this.surface = surface;
		if (this.player != null)
			this.player.setSurface(surface);
	}

	public void detachSurface() { attachSurface(null, null); }

	public void stop() {
		if (player != null)
			player.release();
		player = null;
	}

	public void closeAout() { }

	public void destroy() { stop(); }
}
