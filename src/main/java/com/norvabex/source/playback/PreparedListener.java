/*
 * Runs when asynchronous preparation finishes. It starts playback at once and records the video
 * size and aspect ratio. It then applies any seek stored while preparing, restores the saved
 * layout, brightness and volume, shows the controller and tells the listener.
 */
package com.norvabex.source.playback;

import android.media.MediaPlayer;

/**
 * 媒体播放器准备监听器
 * 
 */
final class PreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoView2 owner;

	PreparedListener(VideoView2 videoView) {
		this.owner = videoView;
	}

	public final void onPrepared(MediaPlayer mp) {
		owner.currentState = owner.targetState = PlaybackState.PREPARED;
		owner.currentState = PlaybackState.PLAYING;
		mp.start();

		/**
		 * 启用控制器
		 **/
		if (owner.controller != null) {
			owner.controller.setEnabled(true);
		}

		owner.videoWidth = mp.getVideoWidth();
		owner.videoHeight = mp.getVideoHeight();

		owner.videoAspectRatio = (float) owner.videoWidth / owner.videoHeight;

		// Setting targetState to PREPARED above makes isInPlaybackState true, so this seek reaches
		// the player instead of being stored again.
		long seekToPosition = owner.seekWhenPrepared;
		if (seekToPosition != 0) {
			// 加载完成后重新设置播放位置
			owner.seekTo(seekToPosition);
		}

		owner.loadSettings();

		if (owner.controller != null) {
			// 首次加载到缓冲成功后,显示控制器.
			owner.controller.show();
		}

		if (owner.listener != null) {
			owner.listener.onPrepared();
		}
	}
}
