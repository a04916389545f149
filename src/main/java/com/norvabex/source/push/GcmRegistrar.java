/*
 * Registers the device with Google Cloud Messaging for one sender id and returns the registration
 * id. gcm.register is a blocking network call, so register must run off the main thread.
 */
package com.norvabex.source.push;

import android.content.Context;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public final class GcmRegistrar 
{

    private  Context context;
    private  String  senderId;
    private  String  registrationId;
    
    public GoogleCloudMessaging gcm;

    

    public GcmRegistrar(Context context, String senderId)
    {
       this.context  = context;
       this.senderId = senderId;
       
    }//End constructor
    
    
    public final String register()
    {
    	
       gcm = GoogleCloudMessaging.getInstance(context);
     
       // An empty sender id skips registration and returns whatever id an earlier call stored,
       // which is null on a new instance.
       if (this.senderId.length() > 0)
       {
    	   try 
           {
              if (gcm == null) 
              {

                  gcm = GoogleCloudMessaging.getInstance(context.getApplicationContext());
              }
                 
              registrationId = gcm.register(this.senderId);
           } 
           catch (IOException e) 
           {
              // registration failed; the previous id is returned
           }//End try-catch 
       }//End if
       
       return registrationId;
    }//End method
    
}//End class
