/*
 * Handles a news push entirely in its constructor. It records the notify setting, stores the push
 * data in PlaySettings, builds an intent that reopens MainActivity on the pushed page, and then
 * acts on the app state reported by PushStateChecker. In the background state it posts a
 * notification and ends the process; in the foreground state it broadcasts "newMsg" so the running
 * app can react; in state 2 it only posts a notification.
 */
package com.norvabex.source.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norvabex.source.AAGApplication;
import com.norvabex.source.MainActivity;
import com.norvabex.source.message.MessageFragment;
import com.norvabex.source.pgContent.PgFragment;
import com.norvabex.source.util.PlaySettings;

public final class PushNewsHandler
{

	
	private Context        context;	   
	private AAGApplication app;		
	private Bundle extras;
	
	private String    logTag       = "PushNews";
	

	public PushNewsHandler(Context context, Bundle extras, String message)
	{
		
		this.context = context;		
		this.extras  = extras;
		this.app     = (AAGApplication) context.getApplicationContext();
		
		//initial setting value for notifying status
        PlaySettings.setNotifyPushNews(this.context);                     
				
	
		//Handle the push only when the notify setting is 1
		if (PlaySettings.getIconNotify(this.context) == 1)
        {
        	  
			 // Each of these keys, and ep_name below, must be present, because getString returns
			 // null for an absent key and the toString call would then throw.
			 String aCatId = this.extras.getString("cat_id").toString();
			 String aIsMount     = this.extras.getString("is_mount").toString();   
			 String aPgId        = this.extras.getString("pg_id").toString();
			 String aActionType  = this.extras.getString("action_type").toString();
			 String aMessageInfo = this.extras.getString("message").toString();
			 
			 PlaySettings.setPushNewsInfo(this.context, aPgId, aActionType, aMessageInfo, aCatId, aIsMount, this.extras.getString("ep_name").toString());
		
			 Intent aIntent = new Intent(this.context, MainActivity.class);
		     // CLEAR_TOP closes any activities above an existing MainActivity when the
		     // notification opens it.
		     aIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		     aIntent.putExtra("openPg",     true);
		     aIntent.putExtra("cat_id",     aCatId);
		     aIntent.putExtra("is_mount",   aIsMount);  
		     aIntent.putExtra("pg_id",      aPgId);
		     aIntent.putExtra("action_type", aActionType);
		     aIntent.putExtra("message",  aMessageInfo);
		     
		     
		     PushStateChecker stateChecker = new PushStateChecker(this.context, PgFragment.class, MessageFragment.class, this.extras);            
		     int state = stateChecker.getState();
		     switch (state)
             {
                 case 0: // from background state
                	 	// Every news push uses notification id 1, so a new one replaces the
                	 	// previous news notification.
                	 	PushNotifier  notifier = new PushNotifier(this.context, 1, message, aIntent);
                     	notifier.show(notifier.PENDING_ACTIVITY);
               
                    android.os.Process.killProcess(android.os.Process.myPid()); 
        			System.exit(0);
			        break;
            
                 case 1://from foreground state			
	                    
					 	Intent broadCastIntent = new Intent();
				        broadCastIntent.setAction("newMsg");
						this.context.sendBroadcast(broadCastIntent);
	                 
	                       break;
                 case 2://from other state... notify only
					 PushNotifier  notifier2 = new PushNotifier(this.context, 1, message, aIntent);                     
                     notifier2.show(notifier2.PENDING_ACTIVITY);                                        	                   
					 break;
             }
		
		
		
		}//End if...
		
	}//End constructor
	

}//End class
