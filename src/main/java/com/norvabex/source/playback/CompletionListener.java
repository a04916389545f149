/*
 * Restarts the player from the beginning when the owning view loops. Otherwise it forwards the end
 * of playback to the view's listener, if one is set.
 */
package com.norvabex.source.playback;

import android.media.MediaPlayer;

/**
 * 视频播放完成监听器
 * 
 */
final class CompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoView2 owner;

	CompletionListener(VideoView2 videoView) {
		this.owner = videoView;
	}

	public final void onCompletion(MediaPlayer mp) {
		// 播放完成后判断是否要循环播放：
		// 如果是，把播放位置设置到0并重新开始播放。
		if (owner.looping) {
			mp.seekTo(0); // 把视频的播放位置设置为指定位置
			mp.start(); // 重新开始播放
		} else if (owner.listener != null) {
			// 通知播放完成
			owner.listener.onCompletion();
		}
	}
}
