/*
 * Turns control bar button ids into actions on a WebPageContainer. Ids 1 and 5 go to its outside
 * listener's onClose and onMore when one is set; ids 2, 3 and 4 run back, forward and reload
 * directly. Other ids do nothing.
 */
package com.norvabex.lib.webview;

import android.view.View;

/**
 * 網頁控制列事件監聽器
 */
final class ControlBarEventListener implements OnBarButtonClickListener {

	final WebPageContainer owner;
	
	ControlBarEventListener(WebPageContainer owner) {
		this.owner = owner;
	}
	
	@Override
	public void onBarButtonClick(View view) {
		switch (view.getId()) {
		case 1: // CLOSE
			if (owner.listener != null) {
				owner.listener.onClose();
			}
			break;
		case 2: // BACK
			owner.goBack();
			break;
		case 3:   // FORWARD
			owner.goForward();
			break;
		case 4:   // RELOAD
			owner.reload();
			break;
		case 5:   // MORE
			if (owner.listener != null) {
				owner.listener.onMore();
			}
			break;
		}
	}
}
