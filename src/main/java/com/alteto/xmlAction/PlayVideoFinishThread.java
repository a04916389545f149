/*
 * Sends a video_finish report on its own thread to the Parameter.actionClick address. It posts the
 * controller's params plus adid, the id of the action at the given index and the play time.
 */
package com.alteto.xmlAction;

import com.alteto.unit.Parameter;
import com.alteto.unit.PostHttp;
import com.alteto.unit.ReLog;

/**
 * 视频播放结束上报线程
 */
final class PlayVideoFinishThread extends Thread {
	final ActionController controller;
	private final int actionIndex;
	private final int playTime;
	
	PlayVideoFinishThread(ActionController controller,int actionIndex,int playTime) {
		this.controller = controller;
		this.actionIndex = actionIndex;
		this.playTime = playTime;
	}
	public final void run(){
		try {
			ReLog.d("xmlAction", "Parameter.actionClick="+Parameter.actionClick);
			// An index outside actionData throws here. Like any failure in run, it is only logged,
			// and no request is sent.
			ActionData actionData = controller.actionData.get(actionIndex);
			PostHttp postHttp = new PostHttp(Parameter.actionClick,controller.params);
			postHttp.addParams("actiontype", "video_finish");
			postHttp.addParams("adid", controller.adid);
			postHttp.addParams("actionid", actionData.getActionid());
			postHttp.addParams("bid", "0");
			postHttp.addParams("play_time", playTime+"");
			ReLog.d("xmlAction", "video_finish getParams="+postHttp.getParams());
			postHttp.requestStr();
		} catch (Exception e) {
			ReLog.e("xmlAction", "video_finish:"+e);
		}
	}
}
