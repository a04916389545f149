/*
 * Runs dialog work for SCBaseActivity on the handler's thread, chosen by msg.what: 1 opens a
 * progress dialog kept on the activity, 2 dismisses it, 3 does nothing and 4 shows a one-button
 * alert.
 */
package com.brilelor.scframework;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

final class ActivityHandler extends Handler{
	final SCBaseActivity activity;
	ActivityHandler(SCBaseActivity activity) {
		super();
		this.activity = activity; 
	}

	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what){
		case 1: // show progress
			activity.progressDialog =  ProgressDialog.show(activity, "", "\u016a\ufffd\ufffd,\ufffd\u0435y\ufffd\ufffd...");
			break;	
		case 2: // hide progress
			// The check lets a hide arrive before any show, or arrive twice, without touching a
			// missing or already closed dialog.
			if(activity.progressDialog!=null&&activity.progressDialog.isShowing()){
				activity.progressDialog.dismiss();
			}
			break;	
		case 3: // show result
			break;	
		case 4: // show failure dialog
			AlertDialog.Builder  dialog = new AlertDialog.Builder(activity);
			dialog.setMessage("\ufffd\ufffdo\ufffd\ufffd\u01a5\ufffd\ufffd\u0461I");
			dialog.setPositiveButton("\ufffdT\ufffd{",  new DialogClickListener(activity));
			dialog.create().show();
			break;	
		}
		super.handleMessage(msg);
	}
}
