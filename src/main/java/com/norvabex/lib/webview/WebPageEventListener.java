package com.norvabex.lib.webview;

/**
 * 網頁元件事件監聽器
 */
public interface WebPageEventListener {

	/**
	 * 當關閉按鈕被按下
	 */
	public void onClose();
	
	/**
	 * 當更多按鈕被按下
	 */
	public void onMore();
	
}
