/*
 * Receives Google Cloud Messaging broadcasts and passes each message to a handler whose
 * constructor does all the work. Send-error and deleted-message events go to the news handler with
 * a text built from the extras, and ordinary messages are routed by their push_type. The result
 * code is set to OK only when a typed message arrives with non-empty extras.
 */
package com.norvabex.source.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.norvabex.source.AAGApplication;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class WFReceiver extends WakefulBroadcastReceiver

{

	Context             context;	   
	AAGApplication      app;
	Bundle              extras;

	
	public void onReceive(Context context, Intent intent) 
	{
		
		app = (AAGApplication) context.getApplicationContext();
		
		// getMessageType returns null for an intent that is not a GCM message, so such intents are
		// ignored.
		String messageType = GoogleCloudMessaging.getInstance(app).getMessageType(intent);
		if (messageType != null)
		{		
			this.context = context;
			
			extras       = intent.getExtras();			
			if (!extras.isEmpty()) // has effect of unparcelling Bundle
            {
                if (messageType.equals(GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR))
                {
					new PushNewsHandler(context, extras, "Send error: " + intent.getExtras().toString());
                } 
                else if (messageType.equals(GoogleCloudMessaging.MESSAGE_TYPE_DELETED))
                {
					new PushNewsHandler(context, extras, "Deleted messages on server: " + intent.getExtras().toString());
                }
                else
                {				   
                    // push_type "1" goes to the news handler and "2" to the say-hi handler; any
                    // other value, or none, is dropped.
                    if ("1".equals(extras.getString("push_type")))
                    {
                        // For a news push the notification text is the message extra, which must
                        // be present.
                        new PushNewsHandler(context, extras, extras.getString("message").toString());
                    }
                    else if ("2".equals(extras.getString("push_type")))
                    {
                        new PushSayHiHandler(context, extras);
                    }
                    else if ("3".equals(extras.getString("push_type")))
                    {
                        // push type 3 is not handled
                    }
                }
                // Reached for every typed message with extras, including push types that no
                // handler takes.
                setResultCode(Activity.RESULT_OK);
			}//End if   
		}//End if	
	}//End method
		
	
}//End class
