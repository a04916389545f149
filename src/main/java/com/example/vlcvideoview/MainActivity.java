/*
 * Hides the window title, creates a VLCApplication around this activity, then at once starts
 * VideoPlayerActivity on a fixed streaming URL; this activity sets no content of its own. Its
 * pause and resume overrides only call the base class.
 */
package com.example.vlcvideoview;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import org.videolan.vlc.VLCApplication;
import org.videolan.vlc.gui.video.VideoPlayerActivity;

public class MainActivity extends Activity{
	VLCApplication vlcApplication;
	String tag = "VLC/VIDEOVIEW";
	@Override  
	protected void onCreate(Bundle savedInstanceState)
	{  
		// FEATURE_NO_TITLE has to be requested before any content is set.
		super.onCreate(savedInstanceState);       
		//去除title
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		vlcApplication = new VLCApplication(this);
		VideoPlayerActivity.start(this,
				"http://video.streaming.example/video/0000000042520130930142230_rocking_524918a693b4a.mp4");
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
  
}
