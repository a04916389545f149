/*
 * Passes every click on a control bar button to the bar's listener. The listener is read at click
 * time, so one set after construction still gets clicks, and clicks are ignored while none is set.
 */
package com.norvabex.lib.webview;

import android.view.View;

/**
 * 控制列按鈕事件監聽器
 */
final class ControlBarClickListener implements View.OnClickListener {

	final ControlBar bar;
	
	ControlBarClickListener(ControlBar bar) {
		this.bar = bar;
	}
	
	/**
	 * 事件
	 */
	@Override
	public void onClick(View view) {   //按鈕單擊事件

		if (bar.listener != null) {
			bar.listener.onBarButtonClick(view);
		}
	}
}
