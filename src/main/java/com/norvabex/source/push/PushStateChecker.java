package com.norvabex.source.push;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;

import com.norvabex.source.AAGApplication;

/**
 * Takes one snapshot, at construction, of whether this app's package owns the top running task.
 * getState returns that snapshot.
 */
public final class PushStateChecker
{
	
	private Context             context;
	private AAGApplication      app;
	private ActivityManager     activityManager;

    private Bundle extras;
	private int    topState;
	
	private Class secondClass;
	private Class thirdClass;
	
	private String logTag = "GetPushInState";
	
	
	public final int  STATE_BACKGROUND   = 0;
	public final int  STATE_FOREGROUND   = 1;
	public final int  STATE_OTHER        = 2;
	
	
	
	public PushStateChecker(Context context, Class secondClass, Class thirdClass, Bundle extras)
	{
		this.context = context;			
		this.extras  = extras;
		this.thirdClass = thirdClass;
		this.secondClass = secondClass;
		
		app             = (AAGApplication) context.getApplicationContext();
		activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// A differing package gives STATE_BACKGROUND (0) and a matching one STATE_FOREGROUND (1).
		// STATE_OTHER (2) results only if the second getRunningTasks call reports a different top
		// package than the first.
		// With no running task at all the app is not in the foreground.
		topState        = activityManager.getRunningTasks(1).isEmpty() ? STATE_BACKGROUND : ((!activityManager.getRunningTasks(1).get(0).topActivity.getPackageName().equals(this.context.getPackageName())) ? 
     		        STATE_BACKGROUND : ((activityManager.getRunningTasks(1).get(0).topActivity.getPackageName().equals(this.context.getPackageName())) ?STATE_FOREGROUND:STATE_OTHER)); 
		  
	}//End constructor
	
	
	//Current state of the app: background, foreground or other
	public final int getState()
	{
		return topState;		
	}
	
}//End class
