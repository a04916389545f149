/*
 * Sends one video_finish report on its own thread. It posts the controller's params plus adid, the
 * first action's id and the play time to the url given at construction.
 */
package com.alteto.xmlAction;

import com.alteto.unit.PostHttp;
import com.alteto.unit.ReLog;

/**
 * 视频播放结束上报线程
 */
final class OnceVideoFinishThread extends Thread {
	final ActionController controller;
	private final String url;
	private final int playTime;
	
	OnceVideoFinishThread(ActionController controller,String url,int playTime) {
		this.controller = controller;
		this.url = url;
		this.playTime = playTime;
	}
	public final void run(){
		try {
			ReLog.d("xmlAction", "once_video_finish ="+url);
			// Always reports index 0. An empty actionData list throws here, and the catch below
			// only logs it.
			ActionData actionData = controller.actionData.get(0);
			PostHttp postHttp = new PostHttp(url,controller.params);
			postHttp.addParams("actiontype", "video_finish");
			postHttp.addParams("adid", controller.adid);
			postHttp.addParams("actionid", actionData.getActionid());
			postHttp.addParams("bid", "0");
			postHttp.addParams("play_time", playTime+"");
			postHttp.requestStr();
		} catch (Exception e) {
			ReLog.e("xmlAction", "video_finish:"+e);
		}
	}
}
