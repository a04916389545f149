package com.norvabex.source.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.norvabex.source.util.ResourceUtil;

/**
 * Builds and posts a single notification. The title defaults to the app_name string unless
 * setTitle is called before show.
 */
public final class PushNotifier 
{
	
	private NotificationManager notificationManager;
	private NotificationCompat.Builder androidBuilder;
	private Context  context;
	private Intent   intent;
	private int      notificationId;
	private String   title;
	private String   message;
	private int      smallIcon;

	public final int PENDING_ACTIVITY  = 1;
	public final int PENDING_BROADCAST = 2;


	public PushNotifier(Context context, int notificationId, String message, Intent intent)
	{
		this.context        = context;
		this.notificationId = notificationId;
		this.intent         = intent;
		this.message        = message;
		
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// The string and drawable are looked up by resource name at runtime.
		title = context.getString(ResourceUtil.getStringId(context, "app_name"));
		smallIcon = ResourceUtil.getDrawableId(context, "icon_small");
	}//End constructor

	@SuppressWarnings("deprecation")
	public final void show(int pendingType)
	{
		PendingIntent pIntent = null;
				
		androidBuilder = new NotificationCompat.Builder(context);
		

		// A pendingType other than the two constants leaves pIntent null, so tapping the
		// notification does nothing.
		if      (pendingType == PENDING_ACTIVITY)
		{
			// PendingIntents match on component and request code, not extras. The notification id
			// is the request code, so each notification keeps its own PendingIntent, and
			// FLAG_UPDATE_CURRENT gives it the latest extras of its own kind. FLAG_ONE_SHOT lets it
			// fire once.
			pIntent = PendingIntent.getActivity
	        (
		        context.getApplicationContext(), 
		        notificationId, 
		        intent, 
				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT
			) ;
		}
		else if (pendingType == PENDING_BROADCAST)
		{
			pIntent = PendingIntent.getBroadcast
	        (
		        context.getApplicationContext(), 
		        0,
				intent, 
				PendingIntent.FLAG_UPDATE_CURRENT
			) ;
		}

		androidBuilder
				.setContentIntent(pIntent)
				.setContentTitle(title)
				.setSmallIcon(smallIcon)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
				.setContentText(message)
				.setDefaults(NotificationCompat.DEFAULT_SOUND)
				.setAutoCancel(true);

		// Posting again with the same id replaces the existing notification.
		notificationManager.notify(notificationId, androidBuilder.build());		
    }//End method


	// Method for set title
	public final void setTitle(String title)
	{
		this.title = title;
	}//End method
	
	
}//End class
