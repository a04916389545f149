/*
 * Shows a full-screen ad whose layout is chosen by the intent's 'type' extra. 'video' plays the
 * 'path' extra full-screen in landscape, and 'xml_video' does the same, either directly or after
 * resolving a youtube source through VideoSrc. 'web_video' stacks a half-height video above a web
 * view in portrait, and any other type loads the path as a web page. onCreate builds a black
 * RelativeLayout root, adds the chosen views, then puts a centred progress bar on top. The
 * xml_video and web_video types also build an ActionController and a HodoCmd, and finish reports
 * the watched seconds to that controller.
 */
package com.alteto;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.alteto.cmd.HodoCmd;
import com.alteto.unit.Parameter;
import com.alteto.unit.PublicBean;
import com.alteto.unit.ReLog;
import com.alteto.unit.VideoSrc;
import com.alteto.xmlAction.ActionController;

import java.io.InputStream;

public class ADActivity extends Activity
{
	VideoView videoView;
	MediaPlayer mediaPlayer;
	/**
	 * Playback position in milliseconds, saved by onPause and sought back to by onResume; it is 0
	 * until the first pause.
	 */
	int savedPosition;
	RelativeLayout.LayoutParams videoParams;
	RelativeLayout.LayoutParams progressParams;
	ProgressBar progressBar;
	BaseWebView webView;
	RelativeLayout rootLayout;
	ActionController actionController;
	HodoCmd hodoCmd;
	DisplayMetrics metrics;
	ImageButton muteButton;
	String mediaPath = "";
	String type = "";
	boolean isFullscreen = false;
	boolean isFinishing = false;
	/**
	 * Level from the 'nowLevel' extra (0 when absent), sent back together with the watched seconds
	 * in finish.
	 */
	int nowLevel = 0;
	String video_type = "";
	final int lowLevel = 0;
	final int highLevel = 1;
	String videoLabel = "";
	
	Handler handler = new ActivityHandler(this);
	
	/**
	 * Portrait split screen: a container as wide as the screen and half its height holds the
	 * centred video and a mute button at its top-left, and a web view loaded from the 'web_path'
	 * extra fills the space below. On a 1080x1920 screen both the container and the video are
	 * 1080x960.
	 */
	final void playWebVideo(String url){
		RelativeLayout videoLayout = new RelativeLayout(this);
		// The id lets the web view's BELOW rule find this container; without it the web view would
		// start at the top and overlap the video.
		videoLayout.setId(1);
		RelativeLayout.LayoutParams videoLayoutParams = new RelativeLayout.LayoutParams
		(metrics.widthPixels, metrics.heightPixels / 2);
		videoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		videoView = new VideoView(this);
		videoView.setVideoURI(Uri.parse(url));
		videoView.requestFocus();
		videoView.setMediaController(new MediaController(this));
		videoParams = new RelativeLayout.LayoutParams
				(metrics.widthPixels, metrics.heightPixels / 2);
		videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		videoLayout.addView(videoView, videoParams);
		videoView.setOnPreparedListener(new WebVideoPreparedListener(this, videoLayout));
		videoView.setOnCompletionListener(new WebVideoCompletionListener(this));
		muteButton = new ImageButton(this);
		muteButton.setBackgroundDrawable(getDrawable("/mute.png"));
		// 35 and 5 are dp sizes scaled by density: at density 3.0 the button is 105 px square with
		// a 15 px top and left margin.
		RelativeLayout.LayoutParams muteParams = new RelativeLayout.LayoutParams
				((int)(35 * metrics.density), (int)(35 * metrics.density));
		muteParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		muteParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		muteParams.setMargins((int)(5 * metrics.density), (int)(5 * metrics.density),
				0, 0);
		videoLayout.addView(muteButton, muteParams);
		muteButton.setOnClickListener(new WebVideoMuteClickListener(this));
		rootLayout.addView(videoLayout, videoLayoutParams);
	    webView = new BaseWebView(this, 2);
	    webView.setType(2);
	    webView.setActivity(this);
	    webView.setWebChromeClient(new WebChromeClientImpl(this));
	    webView.setBannerListener(new BannerListenerImpl(this));
	    // Together with BELOW, the web view takes all the height under the video.
	    RelativeLayout.LayoutParams wvParams = new RelativeLayout.LayoutParams(
	    	      ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	    wvParams.addRule(RelativeLayout.BELOW, videoLayout.getId());
	    // The page comes from the separate 'web_path' extra, while url is only the video.
	    webView.loadUrl(getIntent().getStringExtra("web_path"));
	    rootLayout.addView(webView, wvParams);
	}

	/**
	 * Full-screen variant: the video fills the root and the mute button goes straight into the
	 * root; no web view is created here.
	 */
	final void playVideo(String url)
	{
		videoView = new VideoView(this);
		videoView.setVideoURI(Uri.parse(url));
		videoView.requestFocus();
		videoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		videoView.setMediaController(new MediaController(this));
		// Adding the video before the mute button keeps the button drawn above it.
		rootLayout.addView(videoView, videoParams);
		videoView.setOnPreparedListener(new VideoPreparedListener(this));
		videoView.setOnCompletionListener(new VideoCompletionListener(this));
		muteButton = new ImageButton(this);
		muteButton.setBackgroundDrawable(getDrawable("/mute.png"));
		RelativeLayout.LayoutParams muteParams = new RelativeLayout.LayoutParams
				((int)(35 * metrics.density), (int)(35 * metrics.density));
		muteParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		muteParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		muteParams.setMargins((int)(5 * metrics.density), (int)(5 * metrics.density),
				0, 0);
		rootLayout.addView(muteButton, muteParams);
		muteButton.setOnClickListener(new VideoMuteClickListener(this));
	}

	/**
	 * Reads an image from the class-path resources by absolute path rather than from Android res,
	 * decodes it into a BitmapDrawable, then closes the stream and ignores any close error.
	 */
	private Drawable getDrawable(String picname){
		InputStream is = getClass().getResourceAsStream(picname);
    	Drawable drawable = new BitmapDrawable(is);
		try {
			is.close();
		} catch(Exception e) {
		}
    	return drawable;
    }
	
	/**
	 * Clears the global isAdActivity flag set in onCreate. For the two types that built
	 * actionController, it then reports nowLevel and the position in whole seconds, so 12,345 ms
	 * becomes 12.
	 */
	@Override
	public void finish()
	{
		Parameter.isAdActivity = false;
		ReLog.d("xmlAction", "fuck video finish!!!!");
		try {
			ReLog.d("xmlAction", "type=" + type);
			if (type.equals("xml_video") || type.equals("web_video")) {
				int position = mediaPlayer.getCurrentPosition() / 1000;
				ReLog.d("xmlAction", "finish posotion=" + position);
				actionController.video_finish(nowLevel, position);
			}
		} catch(Exception e) {
			// Any exception from the report is only logged, so the activity still finishes below.
			ReLog.e("Video", "finish e=" + e);
		}
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before the setContentView call at the end of onCreate; Android throws if a
		// window feature is requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Parameter.isAdActivity = true;
		ReLog.d("ADActivity", "onCreate");
		type = getIntent().getStringExtra("type");
		mediaPath = getIntent().getStringExtra("path");
		video_type = getIntent().getStringExtra("video_type");
		rootLayout = new RelativeLayout(this);
		rootLayout.setBackgroundColor(Color.BLACK);
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		metrics = getResources().getDisplayMetrics();
		if (type.equals("video")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			playVideo(mediaPath);
		} else if (type.equals("xml_video")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			nowLevel = getIntent().getIntExtra("nowLevel", 0);
			// The controller returned by copy() of the shared PublicBean.tmpAction is the one
			// HodoCmd gets and the one finish reports to.
			actionController = PublicBean.tmpAction.copy();
			hodoCmd = new HodoCmd(this);
			hodoCmd.setActionController(actionController);
			ReLog.d("ADActivity", "video_type=" + video_type);
			// A youtube source goes to VideoSrc with a listener tied to this activity, and 'url'
			// plays the path at once; any other video_type leaves only the progress bar on screen.
			if (video_type.equals("youtube")) {
				VideoSrc videoSrc = new VideoSrc(mediaPath);
				videoSrc.setListener(new XmlVideoSrcListener(this));
				videoSrc.start();
			} else if (video_type.equals("url")) {
				playVideo(mediaPath);
			}
		} else if (type.equals("web_video")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			ReLog.d("ADActivity", "web_video");
			nowLevel = getIntent().getIntExtra("nowLevel", 0);
			actionController = PublicBean.tmpAction.copy();
			hodoCmd = new HodoCmd(this);
			hodoCmd.setActionController(actionController);
			if (video_type.equals("youtube")) {
				ReLog.d("ADActivity", "youtube");
				VideoSrc videoSrc = new VideoSrc(mediaPath);
				videoSrc.setListener(new WebVideoSrcListener(this));
				videoSrc.start();
			} else if (video_type.equals("url")) {
				playWebVideo(mediaPath);
			}
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			webView = new BaseWebView(this, 2);
			webView.setType(2);
			webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			webView.setActivity(this);
			webView.setWebChromeClient(new GenericWebChromeClient(this));
			webView.setBannerListener(new GenericBannerListener(this));
			webView.loadUrl(mediaPath);
			rootLayout.addView(webView);
		}
		// The bar is added last, so it draws above the video or web view.
		progressParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressBar = new ProgressBar(this);
		progressBar.setMax(100);
		rootLayout.addView(progressBar, progressParams);
		setContentView(rootLayout);
	}

	@Override
	protected void onDestroy() {
		// videoView stays null for web-only pages, so every lifecycle method checks it first.
		if(videoView != null) {
			videoView.stopPlayback();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (videoView != null) {
			savedPosition = videoView.getCurrentPosition();
			videoView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (videoView != null) {
			// This also runs right after onCreate, when savedPosition is still 0, so playback
			// starts from the beginning as soon as the activity resumes.
			videoView.seekTo(savedPosition);
			videoView.start();
		}
		super.onResume();
	}
}
