/*
 * Fullscreen player activity for a single source URL passed in the "ep_source_url" extra;
 * PlaybackController.play uses it on "clovertrail" boards instead of VlcPlayer. The static
 * listener must be set before launch, because startPlayback gives it to the view and finish calls
 * it. The static instance lets PlayerEventHandler reach playerView, the loading dialog and
 * savedPosition. onCreate shows the loading dialog and starts playback, and
 * PlayerEventHandler.onPrepared closes the dialog and seeks.
 */
package com.norvabex.source.video;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.norvabex.source.playback.PlaybackControls;
import com.norvabex.source.playback.PlayerListener;
import com.norvabex.source.playback.VideoView2;
import com.norvabex.source.util.PlaySettings;
import com.alteto.once.Avivid;

public class MVideoActivity extends Activity {
	public VideoView2 playerView;
	PlaybackControls controls;
	private int orientation = 8;
	/**
	 * Set by PlaybackController.play before the activity starts; null here would break both
	 * startPlayback and finish.
	 */
	public static PlayerListener listener;
	public static MVideoActivity instance;
	/**
	 * Captured in onPause; PlayerEventHandler.onPrepared seeks here in preference to the
	 * controller's resume point.
	 */
	long savedPosition = 0;
	private String sourceUrl = "";
	ProgressDialog loadingDialog;
	Avivid ad;
	boolean adShown = false;
	boolean ready = false;
	boolean playDone = false;
	boolean playingAd = false;
	int retryCount = 0;
	
	/**
	 * Receives message 9527 to restart playback and message 4 to close the loading dialog.
	 */
	Handler handler = new MVideoHandler(this);
	boolean started = false;
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		playerView.reapplyLayout();
		super.onConfigurationChanged(newConfig);
	}

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				  WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window features have to be requested before setContentView below, which is why this
		// comes early.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		
		PlaySettings.loadSetting(this);
		setRequestedOrientation(PlaySettings.screenOrientation);
		this.sourceUrl = getIntent().getStringExtra("ep_source_url");
		instance = this;
		playerView = new VideoView2(this);
		controls = new PlaybackControls(this);
		playerView.setController(controls);
		setContentView(playerView);
		
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setMessage("影片準備中...");
		loadingDialog.setCancelable(false);
		loadingDialog.show();
		
		startPlayback();
	}

	final void startPlayback() {
		playerView.setVideoUri(Uri.parse(sourceUrl));
		playerView.requestFocus();
		playerView.setListener(listener);
	}
	
	
	@Override
	protected void onDestroy() {
		if(loadingDialog != null) {
			loadingDialog.dismiss();
		}
		
		if(playerView != null) {
			playerView.release();
		}
		if(ad != null) {
			ad.destory();
		}
		super.onDestroy();
	}
	@Override
	public void finish() {
		 
		// Through PlayerEventHandler, onFinish saves progress, so every way of closing this
		// activity records the position.
		listener.onFinish();
		
		super.finish();
	}
	@Override
	public void onPause() {
		super.onPause();
		if(playerView != null) {
			savedPosition = playerView.getCurrentPosition();
			// While playingAd is set, the view keeps playing when the activity pauses; the
			// position is saved either way.
			if(!playingAd) {
				playerView.pause();
			}
		}
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		playerView.hideController();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		if(playerView != null) {
			playerView.saveSettings();
		}
	}

}
