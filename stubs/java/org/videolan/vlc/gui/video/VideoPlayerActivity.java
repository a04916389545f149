// Stand-in for the VLC fork's player screen: a small player on the engine stand-in (platform
// MediaPlayer), with the title, the message button and msg_layout under the video; it reports
// to playListener and runs the logo recognition for YouTube sources.
package org.videolan.vlc.gui.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.widget.TextView;

import com.player.events.PlaybackListener;
import com.torviNor.logo.LogoIdentify;

import org.videolan.libvlc.EventHandler;
import org.videolan.libvlc.LibVLC;

public class VideoPlayerActivity extends Activity implements Handler.Callback, SurfaceHolder.Callback, Runnable {
	public static PlaybackListener playListener;
	private static VideoPlayerActivity instance;
	private final Handler handler = new Handler(this);
	private LibVLC libVLC;
	private TextView titleView;
	private String location;
	private long seekTo;
	private LogoIdentify logo;

	public static VideoPlayerActivity getInstance() { return instance; }

	public static void start(Context context, String url) {
		Intent intent = new Intent(context, VideoPlayerActivity.class);
		intent.setAction("org.videolan.vlc.gui.video.PLAY_FROM_VIDEOGRID");
		intent.putExtra("itemLocation", url);
		context.startActivity(intent);
	}

	private int id(String name, String type) { return getResources().getIdentifier(name, type, getPackageName()); }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(id("video_player", "layout"));
		titleView = (TextView) findViewById(id("video_title", "id"));
		findViewById(id("edit_button", "id")).setOnClickListener(v -> showEditControl());
		SurfaceView surface = (SurfaceView) findViewById(id("video_view", "id"));
		surface.getHolder().addCallback(this);
		libVLC = LibVLC.getInstance();
		EventHandler.getInstance().addHandler(handler);
		seekTo = getIntent().getLongExtra("seekto", 0);
		loadMediaUrl(getIntent().getStringExtra("itemLocation"), getIntent().getStringExtra("itemTitle"));
	}

	/** Replaces the current media; a new media plays from its start. */
	public void loadMediaUrl(String url, String title) {
		handler.removeCallbacks(this);
		stopLogo();
		location = url;
		titleView.setText(title);
		libVLC.playMRL(url);
	}

	/** Hook of the message button; subclasses open their editor. */
	public void showEditControl() { }

	public void play() { libVLC.play(); }

	private void stopLogo() {
		if (logo != null)
			logo.stop();
		logo = null;
	}

	@Override
	public boolean handleMessage(Message msg) {
		int event = msg.getData().getInt("event");
		if (event == EventHandler.MediaPlayerPlaying) {
			if (seekTo > 0)
				libVLC.setTime(seekTo);
			seekTo = 0;
			if (playListener != null)
				playListener.onStarted();
			if (LogoIdentify.isLogoIdentify && logo == null) {
				logo = new LogoIdentify(this, libVLC);
				logo.setVideoName(titleView.getText().toString(), location);
				logo.start();
			}
			handler.postDelayed(this, 1000);
		} else if (event == EventHandler.MediaPlayerEndReached || event == EventHandler.MediaPlayerEncounteredError) {
			handler.removeCallbacks(this);
			stopLogo();
			if (playListener != null && event == EventHandler.MediaPlayerEndReached)
				playListener.onCompleted();
			else if (playListener != null)
				playListener.onError();
		}
		return true;
	}

	/** Reports the position once a second while the media plays. */
	@Override
	public void run() {
		if (playListener != null)
			playListener.onProgress(libVLC.getTime(), false, libVLC.isPlaying());
		handler.postDelayed(this, 1000);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) { libVLC.attachSurface(holder.getSurface(), null); }

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { }

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) { libVLC.detachSurface(); }

	@Override
	protected void onPause() {
		super.onPause();
		libVLC.pause();
		if (playListener != null)
			playListener.onPaused();
	}

	@Override
	public void finish() {
		EventHandler.getInstance().removeHandler(handler);
		handler.removeCallbacks(this);
		stopLogo();
		if (playListener != null)
			playListener.onStopped();
		if (instance == this) {
			instance = null;
			libVLC.stop();
		}
		super.finish();
	}
}
