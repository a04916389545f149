/*
 * Receives the clicked control bar button view; its id tells which button was pressed.
 */
package com.norvabex.lib.webview;

import android.view.View;

public interface OnBarButtonClickListener {
	
	void onBarButtonClick(View view);
}
