/*
 * Puts both state fields of the owning view into ERROR, so isInPlaybackState turns false and
 * player calls stop, then tells the view's listener.
 */
package com.norvabex.source.playback;

import android.media.MediaPlayer;

final class ErrorListener implements MediaPlayer.OnErrorListener {
	final VideoView2 owner;

	ErrorListener(VideoView2 videoView) {
		this.owner = videoView;
	}

	public final boolean onError(MediaPlayer mp, int what, int extra) {

		owner.currentState = owner.targetState = PlaybackState.ERROR;

		if (owner.listener != null) {
			owner.listener.onError();
		}
		// 返回false，MediaPlayer随后会调用完成回调
		return false;
	}
}
