/*
 * Turns request results into ActivityHandler messages, so dialog work runs on the handler's thread
 * rather than on the request thread that calls back.
 */
package com.brilelor.scframework;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

public class SCBaseActivity extends Activity implements ResultListener{
	Handler handler = new ActivityHandler(this);
	ProgressDialog progressDialog;
	private void hideProgress() {
		Message msg = new Message();
		msg.what = 2; // hide progress
		handler.sendMessage(msg);
	}
	@Override
	public void onFailed() {
		hideProgress();
		Message msg = new Message();
		msg.what = 4; // show failure dialog
		handler.sendMessage(msg);
	}
	@Override
	public void onGetData() {
		Message msg = new Message();
		msg.what = 3; // show result
		handler.sendMessage(msg);
		// The hide is queued after the result message, so code 3 is handled while the progress
		// dialog is still up.
		hideProgress();
	}
}
