// Stand-in for the VLC fork's player screen: a small player on the platform VideoView/MediaPlayer.
package org.videolan.vlc.gui.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.player.events.PlaybackListener;

public class VideoPlayerActivity extends Activity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, Runnable {
	public static PlaybackListener playListener;
	private static VideoPlayerActivity instance;
	private final Handler handler = new Handler();
	private VideoView videoView;
	private TextView titleView;
	private long seekTo;

	public static VideoPlayerActivity getInstance() { return instance; }

	public static void start(Context context, String url) {
		Intent intent = new Intent(context, VideoPlayerActivity.class);
		intent.setAction("org.videolan.vlc.gui.video.PLAY_FROM_VIDEOGRID");
		intent.putExtra("itemLocation", url);
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private int id(String name, String type) { return getResources().getIdentifier(name, type, getPackageName()); }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(id("video_player", "layout"));
		videoView = (VideoView) findViewById(id("video_view", "id"));
		titleView = (TextView) findViewById(id("video_title", "id"));
		findViewById(id("edit_button", "id")).setOnClickListener(v -> showEditControl());
		videoView.setMediaController(new MediaController(this));
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		seekTo = getIntent().getLongExtra("seekto", 0);
		loadMediaUrl(getIntent().getStringExtra("itemLocation"), getIntent().getStringExtra("itemTitle"));
	}

	/** Replaces the current media; a new media plays from its start. */
	public void loadMediaUrl(String url, String title) {
		handler.removeCallbacks(this);
		titleView.setText(title);
		videoView.setVideoURI(Uri.parse(url));
		videoView.start();
	}

	/** Hook of the message button; subclasses open their editor. */
	public void showEditControl() { }

	public void play() { videoView.start(); }

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (seekTo > 0)
			videoView.seekTo((int) seekTo);
		seekTo = 0;
		videoView.start();
		if (playListener != null)
			playListener.onStarted();
		handler.postDelayed(this, 1000);
	}

	/** Reports the position once a second while the media is open. */
	@Override
	public void run() {
		if (playListener != null)
			playListener.onProgress(videoView.getCurrentPosition(), false, videoView.isPlaying());
		handler.postDelayed(this, 1000);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		handler.removeCallbacks(this);
		if (playListener != null)
			playListener.onCompleted();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (playListener != null)
			playListener.onPaused();
	}

	@Override
	public void finish() {
		handler.removeCallbacks(this);
		if (playListener != null)
			playListener.onStopped();
		if (instance == this)
			instance = null;
		super.finish();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(this);
		if (instance == this)
			instance = null;
		videoView.stopPlayback();
		super.onDestroy();
	}
}
