/*
 * A FrameLayout ad slot that first shows a still banner read from external storage and, after a
 * delay or a tap, escalates to a video or a full-screen image. The constructor chooses the folder,
 * the file names and the height from adType, adds the banner and starts AdTimerThread, which
 * sleeps adType seconds and posts exeVideo to this view's handler. Type 5 places its overlay in
 * the activity's content frame, and other types play the video inside this view. The listener
 * classes read and write this view's fields directly, and closeAd, releaseVideo and stopVideo tear
 * down what exeVideo built.
 */
package com.norvabex.source.ad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.VideoView;

import com.norvabex.source.MainActivity;
import com.norvabex.source.util.ResourceUtil;
import com.alteto.unit.Parameter;

import java.util.Random;

public final class DemoAdView extends FrameLayout {
	/**
	 * This is true while a type-5 overlay is up. The popup path and the overlay's prepared
	 * listener set it, and closeAd and the popup's close click clear it.
	 */
	public boolean popupShown = false;

	final String tag = "DemoAdView";
	/**
	 * This is filled only by the prepared listeners, and the mute buttons use it to change volume.
	 */
	public MediaPlayer mediaPlayer;
	String bannerName = "";
	/**
	 * The names are file names inside mediaDir. The banner is shown first; the second file is a
	 * video, except for type 5 with index 2 or 3, where it is an image.
	 */
	String videoName = "";
	VideoView videoView;
	FrameLayout videoContainer;
	ImageView popupBanner;
	ImageButton muteButton;
	ImageView facebookButton;
	DisplayMetrics metrics;
	MainActivity activity;
	/**
	 * This is a folder under the external storage root, ending in a slash. Without mounted storage
	 * sdPath stays empty, so the path starts at the filesystem root.
	 */
	String mediaDir = "";
	FrameLayout.LayoutParams layoutParams;
	/**
	 * This value is both the ad kind (5, 1 or anything else) and the delay in seconds before
	 * exeVideo runs; for example, type 5 waits 5 s and type 1 waits 1 s.
	 */
	int adType;

	ImageView bannerView;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs this view, and
	 * AdTimerRunnable runs there.
	 */
	Handler handler = new Handler();
	int layoutWidth = 0;
	int layoutHeight = 0;
	private String sdPath = "";
	/**
	 * This selects the media files: a random 0 to 3 for type 5, the caller's adNumber for type 1,
	 * and a random 0 to 2 otherwise.
	 */
	int adIndex = 0;
	boolean soundOn = false;

	public DemoAdView(MainActivity activity, int adType, int adNumber) {
		super(activity);
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

		if (sdCardExist) {
			this.sdPath = Environment.getExternalStorageDirectory().getPath();
		}

		this.activity = activity;
		this.adType = adType;
		Parameter.qwdwq = true;
		Parameter.test = true;

		metrics = activity.getResources().getDisplayMetrics();

		Random rnd = new Random();
		// Type 5 is a short strip, type 1 is a 16:9 block, and any other type fills its parent
		// both ways.
		if (this.adType == 5) {
			this.adIndex = rnd.nextInt(4);

			this.layoutWidth = LayoutParams.MATCH_PARENT;
			// Integer math gives width/32*5 plus the remainder. For width 1080: 1080/32=33,
			// 33*5=165, 1080%32=24, so the height is 189 px.
			this.layoutHeight = this.metrics.widthPixels / 32 * 5 + this.metrics.widthPixels % 32;
			this.mediaDir = (this.sdPath + "/hodo/banner/");

			// Indices 2 and 3 share one fixed pair of files, so half the random draws produce the
			// image-only ad.
			if (this.adIndex >= 2) {
				this.bannerName = "crazybanner.jpg";
				this.videoName = "carzyad.jpg";
			} else {
				this.bannerName = (this.adIndex + ".jpg");
				this.videoName = (this.adIndex + ".mp4");
			}
		} else if (this.adType == 1) {
			this.adIndex = adNumber;

			this.layoutWidth = LayoutParams.MATCH_PARENT;
			// This gives roughly 16:9. For width 1080: 1080/16=67, 67*9=603, 1080%16=8, so the
			// height is 611 px.
			this.layoutHeight = this.metrics.widthPixels / 16 * 9 + this.metrics.widthPixels % 16;
			this.mediaDir = (this.sdPath + "/hodo/bigicon/");
			this.bannerName = (this.adIndex + ".jpg");
			this.videoName = (this.adIndex + ".mp4");
		} else {
			this.adIndex = rnd.nextInt(3);

			this.layoutWidth = LayoutParams.MATCH_PARENT;
			this.layoutHeight = LayoutParams.MATCH_PARENT;
			this.mediaDir = (this.sdPath + "/hodo/smallicon/");
			this.bannerName = (this.adIndex + ".jpg");
			this.videoName = (this.adIndex + ".mp4");
		}

		this.layoutParams = new FrameLayout.LayoutParams(layoutWidth, layoutHeight);
		setLayoutParams(this.layoutParams);
		this.bannerView = new ImageView(activity);
		// decodeFile returns null when the file is missing or unreadable; the banner view is still
		// added.
		Bitmap bitmap = BitmapFactory.decodeFile(this.mediaDir + this.bannerName);
		BitmapDrawable bd = new BitmapDrawable(bitmap);
		this.bannerView.setBackground(bd);
		addView(this.bannerView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// A tap here runs exeVideo immediately through AdOpenListener.
		this.bannerView.setOnClickListener(new AdOpenListener(this));

		// The timer starts last, after every field exeVideo reads has been set.
		Thread videoWaitTimer = new AdTimerThread(this);
		videoWaitTimer.start();
	}

	// Shows the ad's full-screen image or plays its video, depending on the ad type
	static void exeVideo(DemoAdView adView) {
		// Type 5 adds its UI to the activity's content frame with addContentView, covering the
		// whole screen. Other types add the video into this view on top of the banner.
		if (adView.adType == 5) {
			// For indices 2 and 3 the second file is an image shown full screen, and a click on it
			// closes it through AdBannerCloseListener.
			if (adView.adIndex >= 2) {
				adView.popupShown = true;
				adView.popupBanner = new ImageView(adView.activity);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

				Bitmap bitmap = BitmapFactory.decodeFile(adView.mediaDir + adView.videoName);
				BitmapDrawable bd = new BitmapDrawable(bitmap);
				adView.popupBanner.setBackground(bd);
				adView.popupBanner.setOnClickListener(new AdBannerCloseListener(adView));
				adView.activity.addContentView(adView.popupBanner, params);
			} else {
				// A transparent full-screen container holds an inner frame anchored to the bottom,
				// which carries the video, the mute button and the facebook button.
				adView.videoContainer = new FrameLayout(adView.activity);
				adView.videoContainer.setBackgroundColor(Color.TRANSPARENT);

				FrameLayout container = new FrameLayout(adView.activity);
				// This uses the same 16:9 height rule as type 1; for example, width 1080 gives 611
				// px.
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, adView.metrics.widthPixels / 16 * 9
						+ adView.metrics.widthPixels % 16);

				params.gravity = Gravity.BOTTOM;
				adView.videoContainer.addView(container, params);

				adView.videoView = new VideoView(adView.activity);
				container.addView(adView.videoView);

				FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				adView.videoView.setVideoPath(adView.mediaDir + adView.videoName);
				// VideoView prepares asynchronously and its callbacks arrive later through the
				// looper, so listeners set after start in this same call are in place before any
				// of them fire.
				adView.videoView.start();
				adView.videoView.setOnPreparedListener(new AdPreparedAutoStartListener(adView));
				adView.videoView.setOnCompletionListener(new AdVideoCompletionListener(adView));
				adView.videoView.setOnErrorListener(new AdCloseOnErrorListener(adView));
				// A click anywhere on the container closes the whole overlay.
				adView.videoContainer.setOnClickListener(new AdCloseClickListener(adView));

				adView.activity.addContentView(adView.videoContainer, layout);

				adView.muteButton = new ImageButton(adView.activity);
				adView.muteButton.setBackgroundColor(Color.TRANSPARENT);
				adView.muteButton.setBackgroundResource(ResourceUtil.getDrawableId(adView.activity, "mute"));
				// The button is 40 dp square with a 5 dp top-left margin; at density 2.0 that is
				// 80 px with a 10 px margin.
				FrameLayout.LayoutParams buttonParam = new FrameLayout.LayoutParams((int) (40.0F * adView.metrics.density),
						(int) (40.0F * adView.metrics.density));

				buttonParam.gravity = Gravity.LEFT | Gravity.TOP;
				buttonParam.setMargins((int) (5.0F * adView.metrics.density), (int) (5.0F * adView.metrics.density), 0, 0);
				container.addView(adView.muteButton, buttonParam);
				// soundOn starts false because AdPreparedAutoStartListener starts playback at
				// volume 0.
				adView.soundOn = false;
				adView.muteButton.setOnClickListener(new AdMuteToggleListener(adView));

				adView.facebookButton = new ImageView(adView.activity);
				adView.facebookButton.setOnClickListener(new AdFacebookListener(adView));
				adView.facebookButton.setBackgroundResource(ResourceUtil.getDrawableId(adView.activity, "facebook"));

				FrameLayout.LayoutParams fbParam = new FrameLayout.LayoutParams((int) (50.0F * adView.metrics.density),
						(int) (50.0F * adView.metrics.density));

				// The 50 dp facebook button sits at the right edge, centred vertically in the
				// inner frame.
				fbParam.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
				container.addView(adView.facebookButton, fbParam);
			}
		} else {
			// Any earlier inline video is removed first, so a second call replaces the video
			// instead of stacking another.
			adView.stopVideo();
			adView.videoView = new VideoView(adView.activity);
			FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			layout.gravity = Gravity.CENTER;
			adView.videoView.setVideoPath(adView.mediaDir + adView.videoName);
			adView.videoView.start();
			// AdPreparedListener rewinds and mutes the video. On completion or error the video is
			// released, while the banner stays.
			adView.videoView.setOnPreparedListener(new AdPreparedListener(adView));
			adView.videoView.setOnCompletionListener(new AdVideoEndListener(adView));
			adView.videoView.setOnErrorListener(new AdVideoErrorListener(adView));

			adView.addView(adView.videoView, layout);
			// Only type 1 gets a mute button; other inline types always play muted.
			if (adView.adType == 1) {
				adView.muteButton = new ImageButton(adView.activity);
				adView.muteButton.setBackgroundColor(Color.TRANSPARENT);
				adView.muteButton.setBackgroundResource(ResourceUtil.getDrawableId(adView.activity, "mute"));
				FrameLayout.LayoutParams buttonParam = new FrameLayout.LayoutParams((int) (40.0F * adView.metrics.density),
						(int) (40.0F * adView.metrics.density));

				buttonParam.gravity = Gravity.LEFT | Gravity.TOP;
				buttonParam.setMargins((int) (5.0F * adView.metrics.density), (int) (5.0F * adView.metrics.density), 0, 0);
				adView.addView(adView.muteButton, buttonParam);
				adView.soundOn = false;
				adView.muteButton.setOnClickListener(new AdMuteToggleInlineListener(adView));
			}
		}
	}

	/**
	 * This does nothing when there is no video, so exeVideo and onDetachedFromWindow can both call
	 * it.
	 */
	public final void stopVideo() {
		if (this.videoView != null) {
			this.videoView.stopPlayback();
			removeView(this.videoView);
			this.videoView = null;
		}
	}

	/**
	 * Unlike stopVideo, this expects videoView to be non-null. The inline video's completion and
	 * error listeners call it.
	 */
	public final void releaseVideo() {
		if (this.videoView.isPlaying()) {
			this.videoView.stopPlayback();
		}
		removeView(this.videoView);
		this.videoView = null;
	}

	/**
	 * The two overlay kinds are torn down independently: first the video with its container, then
	 * the popup image. This expects videoContainer to be set whenever videoView is, which
	 * exeVideo's type-5 video path ensures.
	 */
	public final void closeAd() {
		if (this.videoView != null) {
			if (this.videoView.isPlaying()) {
				this.videoView.stopPlayback();
			}

			this.popupShown = false;

			this.videoContainer.removeView(this.videoView);
			this.videoView = null;
			((FrameLayout) this.activity.getWindow().getDecorView().findViewById(android.R.id.content)).removeView(this.videoContainer);
		}

		if (this.popupBanner != null) {
			this.popupShown = false;
			((FrameLayout) this.activity.getWindow().getDecorView().findViewById(android.R.id.content)).removeView(this.popupBanner);

			this.popupBanner = null;
		}
	}

	@Override
	protected final void onDetachedFromWindow() {
		// The inline video is stopped when the view leaves its window; overlay views in the
		// content frame are not touched here.
		stopVideo();
		super.onDetachedFromWindow();
	}
}
