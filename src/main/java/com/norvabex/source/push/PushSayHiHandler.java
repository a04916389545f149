/*
 * Handles a say-hi chat push entirely in its constructor. It reads the sender and an optional
 * talking group from the extras, stores them in PlaySettings, builds an intent that reopens
 * MainActivity on the chat room, and then acts on the app state reported by PushStateChecker. The
 * background state posts a notification and ends the process, the foreground state broadcasts
 * "sayHiMsg", and state 2 only posts a notification. Chat pushes use notification id 2, so they
 * replace each other but never a news notification, which uses id 1.
 */
package com.norvabex.source.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norvabex.source.AAGApplication;
import com.norvabex.source.MainActivity;
import com.norvabex.source.chat.ChatFragment;
import com.norvabex.source.friend.FriendListFragment;
import com.norvabex.source.util.PlaySettings;

public final class PushSayHiHandler
{

	
	private Context        context;	   
	private AAGApplication app;		
	private Bundle extras;
	
	private String    logTag       = "PushSayHiMsg";
	

	public PushSayHiHandler(Context context, Bundle extras)
	{
		
		this.context = context;		
		this.extras  = extras;
		this.app     = (AAGApplication) context.getApplicationContext();
		
		//initial setting value for notifying status
		PlaySettings.setNotifyPushSayHi(this.context);                     
		
		//Handle the push only when the notify setting is 1
		if (PlaySettings.getIconNotify(this.context) == 1)
        {
        	  
			 String aTalkingGroupId = "";
			 String aTalkingGroupName = "";
			 // The group fields are optional. Without talking_group_id both stay empty and the
			 // message is treated as direct; when the id is present, talking_group_name must be
			 // present too.
			 if (this.extras.getString("talking_group_id") != null){
				 aTalkingGroupId = this.extras.getString("talking_group_id").toString();
				 aTalkingGroupName = this.extras.getString("talking_group_name").toString();
			 }
			 // user_id, user_name, social_network, social_network_id and message must all be
			 // present, because getString gives null for a missing key.
			 String aUserId  = this.extras.getString("user_id").toString();
			 String aUserName  = this.extras.getString("user_name").toString();
			 String aSayHiRoomId = "";
			 // The room is the group when there is one and otherwise the sender; for example,
			 // group "g7" with user "u3" gives room "g7", while no group gives "u3".
			 if (aTalkingGroupId != null && aTalkingGroupId.length() > 0) aSayHiRoomId = aTalkingGroupId;
			 else aSayHiRoomId = aUserId;
			 String aSocialNetworkType = this.extras.getString("social_network").toString();
			 String aSocialNetworkId = this.extras.getString("social_network_id").toString();
			 String aMessageInfo = this.extras.getString("message").toString();
			 // The sender's name comes before the message, so user name "A" and message "hi" give
			 // "A:hi".
			 String aNotifyText = aUserName + ":" + aMessageInfo;
			 			 
			 
			 //Set push information in preference
			 PlaySettings.setPushSayHiInfo(this.context, aSayHiRoomId, aTalkingGroupId, aTalkingGroupName, aUserId, aUserName, aSocialNetworkType, aSocialNetworkId, aMessageInfo, aNotifyText);
		     
			 PushStateChecker stateChecker = new PushStateChecker(this.context, FriendListFragment.class, ChatFragment.class, this.extras);            
			 Intent aIntent = new Intent(this.context, MainActivity.class);
		     aIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		     aIntent.putExtra("openSayhi",true);
		     aIntent.putExtra("sayhiroom_id",aSayHiRoomId);
		     aIntent.putExtra("talking_group_id",aTalkingGroupId);  
		     aIntent.putExtra("talking_group_name",aTalkingGroupName);
		     aIntent.putExtra("user_id",aUserId);
		     aIntent.putExtra("user_name",aUserName);
		     aIntent.putExtra("social_network",aSocialNetworkType);
		     aIntent.putExtra("social_network_id",aSocialNetworkId);
		     aIntent.putExtra("message",aMessageInfo);
		     
		                 
		     int state = stateChecker.getState();
		     switch (state)
             {
                 case 0://from background state			
		             PushNotifier  notifier = new PushNotifier(this.context, 2, aNotifyText, aIntent);
		             // The title shows the group name for a group chat and the sender's name
		             // otherwise, replacing the app name that PushNotifier sets.
		             if (aTalkingGroupName != null && aTalkingGroupName.length() > 0){
		            	 notifier.setTitle(aTalkingGroupName);
		             }
		             else notifier.setTitle(aUserName);
		     		 notifier.show(notifier.PENDING_ACTIVITY);
                     android.os.Process.killProcess(android.os.Process.myPid()); 
        			 System.exit(0);
			        break;
            
                 case 1://from foreground state			
	                    
					 	Intent broadCastIntent = new Intent();
				        broadCastIntent.setAction("sayHiMsg");
						this.context.sendBroadcast(broadCastIntent);			                 
	                    break;
			        	    
                 case 2://from other state... notify only	                 
					 PushNotifier notifier2 = new PushNotifier(this.context, 2, aNotifyText, aIntent);
					 if (aTalkingGroupName != null && aTalkingGroupName.length() > 0) 
		            	 notifier2.setTitle(aTalkingGroupName);
					 else
						 notifier2.setTitle(aUserName);
					 notifier2.show(notifier2.PENDING_ACTIVITY);      
					 break;
             }
		
		
		
		}//End if...
		
	}//End constructor
	

}//End class
