/*
 * Plays a fixed network video with LibVLC on a SurfaceView and lets the user save a frame as a
 * PNG, which is then shown in an ImageView. onCreate configures the shared LibVLC instance,
 * registers eventHandler for player events, queues one media item and plays it. The surface is
 * attached to LibVLC each time it changes. LibVLC reports the video size through setSurfaceSize,
 * which posts a what=-1 message so that resizeSurface runs on the handler's thread. An
 * end-of-media event makes the handler call releasePlayer, which onDestroy also calls.
 */
package com.example.vlcvideoview;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.torviNor.logo.BitmapUtils;

import org.videolan.libvlc.EventHandler;
import org.videolan.libvlc.IVideoPlayer;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaList;

public class TakeSpanTest extends Activity implements SurfaceHolder.Callback,
		IVideoPlayer {
	private String mediaUrl;
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;// 用于显示视频
	/**
	 * Last video size reported by LibVLC, kept so a configuration change can refit the surface;
	 * releasePlayer sets both to zero.
	 */
	private int videoWidth;
	private int videoHeight;

	private Handler eventHandler = new PlayerMessageHandler(this);

	/**
	 * Null before setup in onCreate and after releasePlayer; the surface callback and the snapshot
	 * listener check it.
	 */
	LibVLC libVlc;

	/**
	 * onCreate fills it in.
	 */
	static String snapshotPath = "";
	private ImageView snapshotView;
	private Button snapshotButton;

	/**
	 * Keeps the video's aspect ratio inside the window by shrinking whichever side would overflow.
	 * For a 1920x1080 window and a 640x480 video the ratios are 1.78 and 1.33, so the width
	 * becomes (int)(1080 * 1.333) = 1440. The view is then laid out at 1440x1080, while the buffer
	 * is fixed at 640x480.
	 */
	final void resizeSurface(int width, int height) {
		this.videoWidth = width;
		this.videoHeight = height;
		// A product of 0 or 1, as after releasePlayer, means there is no usable size yet; the
		// values are still stored before returning.
		if ((this.videoWidth * this.videoHeight) <= 1)
			return;

		int availableScreenWidth = (getWindow().getDecorView().getWidth());
		int availableScreenHeight = (getWindow().getDecorView().getHeight());

		// swap the dimensions to match the current orientation
		boolean isPortrait = (getResources()
				.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
		// For example, a decor view of 1080x1920 under a landscape configuration becomes
		// 1920x1080.
		if ((availableScreenWidth > availableScreenHeight && isPortrait)
				|| (availableScreenWidth < availableScreenHeight && !isPortrait)) {
			int tmp = availableScreenWidth;
			availableScreenWidth = availableScreenHeight;
			availableScreenHeight = tmp;
		}

		float windowRatio = availableScreenWidth / (float) availableScreenHeight;
		float f = (float) this.videoWidth / (float) this.videoHeight;
		if (windowRatio < f)
			availableScreenHeight = (int) (availableScreenWidth / f);
		else
			availableScreenWidth = (int) (availableScreenHeight * f);
		if (surfaceHolder != null) {
			surfaceHolder.setFixedSize(this.videoWidth, this.videoHeight);
			ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
			lp.width = availableScreenWidth;
			lp.height = availableScreenHeight;
			surfaceView.setLayoutParams(lp);
			surfaceView.invalidate();
		}
	}

	/**
	 * Unregisters the handler before stopping, detaches the surface before destroying, and clears
	 * the stored size. The null check makes a repeat call, such as end of media followed by
	 * onDestroy, do nothing.
	 */
	final void releasePlayer() {
		if (libVlc == null)
			return;
		EventHandler.getInstance().removeHandler(eventHandler);
		libVlc.stop();
		libVlc.detachSurface();
		surfaceHolder = null;
		libVlc.closeAout();
		libVlc.destroy();
		libVlc = null;
		videoWidth = 0;
		videoHeight = 0;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only refits the view using the stored size; the surface itself is not recreated.
		resizeSurface(this.videoWidth, this.videoHeight);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.takeSpanTest);

		mediaUrl = "http://video.streaming.example/video/0000000042520130930142230_rocking_524918a693b4a.mp4";
		this.surfaceView = (SurfaceView) findViewById(ViewIds.surfaceView);
		this.snapshotView = (ImageView) findViewById(ViewIds.snapshotImage);
		this.snapshotButton = (Button) findViewById(ViewIds.snapshotButton);

		this.surfaceHolder = this.surfaceView.getHolder();
		this.surfaceHolder.addCallback(this);

		try {
			if (mediaUrl.length() > 0) {
				Toast toast = Toast.makeText(TakeSpanTest.this, mediaUrl,
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0,
						0);
				toast.show();
			}

			// Create a new media player
			libVlc = LibVLC.getInstance();
			// RV32 is 32-bit RGB output, which matches the RGBX_8888 surface format set below.
			libVlc.setAout(0);
			libVlc.setTimeStretching(true);
			libVlc.setChroma("RV32");
			LibVLC.restart(this);
			// Registered before playback starts, so events from the first item reach the handler.
			EventHandler.getInstance().addHandler(eventHandler);

			surfaceHolder.setFormat(PixelFormat.RGBX_8888);
			MediaList list = libVlc.getMediaList();
			// getInstance returns a shared instance, so its list is emptied before this single
			// item becomes index 0.
			list.clear();
			list.add(new Media(libVlc, LibVLC.PathToURI(mediaUrl)), false);
			libVlc.playIndex(0);
		} catch (Exception e) {
			// Setup failures only raise a toast; the snapshot path and the button are still set up
			// below.
			Toast.makeText(TakeSpanTest.this, "Error creating player!",
					Toast.LENGTH_LONG).show();
		}
		// Uses the external storage root followed by '/' when storage is mounted, otherwise just
		// '/', and the file name is appended next.
		snapshotPath = (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED) ? Environment
				.getExternalStorageDirectory() : "") + "/";
		snapshotPath += "spanshot.png";
		snapshotButton.setOnClickListener(new SnapshotClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy; releasePlayer ignores the call if the player is already
		// gone.
		releasePlayer();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Called back by LibVLC after attachSurface. Only width and height are forwarded, posted as a
	 * message so resizeSurface runs on the handler's thread; the visible size and aspect-ratio
	 * arguments are unused.
	 */
	@Override
	public void setSurfaceSize(int width, int height, int visible_width,
			int visible_height, int sar_num, int sar_den) {
		// -1 signals a video size change to the handler
		Message msg = Message.obtain(this.eventHandler, -1,
				width, height);
		msg.sendToTarget();
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
		// Reattaches on every change and passes this activity as the IVideoPlayer that receives
		// setSurfaceSize.
		if (libVlc != null)
			libVlc.attachSurface(surfaceHolder.getSurface(), this);

	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
	}

	public final void takeSnapshot() {
		// On success the saved PNG is read back from snapshotPath and shown; on failure the image
		// stays as it was.
		if (libVlc.takeSnapShot(snapshotPath, 0, 0)) {
			snapshotView.setImageBitmap(BitmapUtils.getBitmap(snapshotPath));
		}
	}

}
