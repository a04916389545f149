/*
 * Tracks the video surface for the owning view. Creation either reattaches the existing player or
 * opens the video. A size change that matches the video while playing resumes playback with any
 * pending seek. Destruction only hides the controller.
 */
package com.norvabex.source.playback;

import android.view.SurfaceHolder;

final class SurfaceCallback implements SurfaceHolder.Callback {
	final VideoView2 owner;

	SurfaceCallback(VideoView2 videoView) {
		this.owner = videoView;
	}

	public final void surfaceChanged(SurfaceHolder holder, int format,
			int w, int h) {
		owner.surfaceWidth = w;
		owner.surfaceHeight = h;
		if ((owner.currentState == PlaybackState.PLAYING) && (owner.videoWidth == w)
				&& (owner.videoHeight == h)) {
			if (owner.mediaPlayer != null) {
				if (owner.seekWhenPrepared != 0) {
					owner.seekTo(owner.seekWhenPrepared);
				}
				owner.play();

				if (owner.controller != null) {
					// Hiding first means show() always starts from a hidden controller, even if it
					// was already visible.
					if (owner.controller.isShowing()) {
						owner.controller.hide();
					}
					owner.controller.show();
				}
			}
		}
	}

	public final void surfaceCreated(SurfaceHolder holder) {
		owner.surfaceHolder = holder;
		if (owner.mediaPlayer != null) {
			owner.mediaPlayer.setDisplay(owner.surfaceHolder);
		} else {
			owner.openVideo(); // 开启视频播放
		}
	}

	public final void surfaceDestroyed(SurfaceHolder holder) {
		if (owner.controller != null) {
			owner.controller.hide(); // 隐藏控制器
		}
	}
}
