/*
 * Keeps the Activity passed at construction, and a package-name string that the setter can replace
 * at any time.
 */
package org.videolan.vlc.gui.video;

import android.app.Activity;
import android.view.View;

public class VideoMsgPool {
	Activity activity;

	public VideoMsgPool(Activity activity) {
		this.activity = activity;
	}
	
	public void setMsgListView(View parent)
	{
		
	}
	String sendActivityPackageName;
	
	/**
	 * Each call overwrites the previous value, and a null argument is stored as given.
	 */
	public void setSendActivitypackageName( String sendActivityPackageName ){
		this.sendActivityPackageName = sendActivityPackageName;
	}
	
}
