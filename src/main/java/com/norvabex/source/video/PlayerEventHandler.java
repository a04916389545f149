/*
 * Relays MVideoActivity events to the PlaybackController, reaching the player through the static
 * MVideoActivity.instance. Finish, next, completion and previous each save the current position,
 * with 0 when the position is not positive. Navigation and completion then go to the controller's
 * handler as runnables. An error logs code "203", closes the activity and sets controller.errored,
 * which stops onCompletion from posting its runnable.
 */
package com.norvabex.source.video;

import android.widget.Toast;

import com.norvabex.source.api.ErrorLogTask;
import com.norvabex.source.playback.PlayerListener;

final class PlayerEventHandler implements PlayerListener {
	final PlaybackController controller;

	PlayerEventHandler(PlaybackController controller) {
		this.controller = controller;
	}

	@Override
	public final void onFinish() {
		// A position of 0 or below is saved as 0.
		if( MVideoActivity.instance.playerView.getCurrentPosition() > 0) {
			controller.saveProgress( MVideoActivity.instance.playerView.getCurrentPosition());
		} else {
			controller.saveProgress(0);
		}
	}

	@Override
	public final void onPrepared() {
		
		MVideoActivity.instance.playerView.play();
		if(MVideoActivity.instance.loadingDialog != null) {
			if(MVideoActivity.instance.loadingDialog.isShowing()){
				MVideoActivity.instance.loadingDialog.dismiss();
			}
		}
		
		// The activity's own pause position wins. For example, with savedPosition 0 and
		// controller.seekTo 5000, it seeks to 5000.
		if( MVideoActivity.instance.savedPosition > 0) {
			MVideoActivity.instance.playerView.seekTo( MVideoActivity.instance.savedPosition);
		}else if(controller.seekTo > 0) {
			MVideoActivity.instance.playerView.seekTo(controller.seekTo);
		}
	}

	@Override
	public final void onNext() {
		if( MVideoActivity.instance.playerView.getCurrentPosition() > 0) {
			controller.saveProgress( MVideoActivity.instance.playerView.getCurrentPosition());
		} else {
			controller.saveProgress(0);
		}
		// MVideoActivity.finish calls onFinish, so progress is saved a second time before
		// NextRunnable runs.
		MVideoActivity.instance.finish();
		controller.handler.post(new NextRunnable(this));
	}

	@Override
	public final void onError() {
		Toast.makeText(controller.activity, "影片播放錯誤..請嘗試其他來源..", Toast.LENGTH_LONG).show();
		new ErrorLogTask(controller.activity, controller.isMount, controller.catId, controller.tvId, controller.currentGroup().epId, Integer.toString(controller.part), "203").start();
		MVideoActivity.instance.finish();
		// The flag is set after finish and is what onCompletion checks before posting
		// CompletionRunnable.
		controller.errored = true;
	}

	@Override
	public final void onCompletion() {
		if( MVideoActivity.instance.playerView.getCurrentPosition() > 0) {
			controller.saveProgress( MVideoActivity.instance.playerView.getCurrentPosition());
		} else {
			controller.saveProgress(0);
		}
		if (!controller.errored) {
			controller.handler.post(new CompletionRunnable(this));
		}
		MVideoActivity.instance.finish();

	}

	@Override
	public final void onPrevious() {
		if( MVideoActivity.instance.playerView.getCurrentPosition() > 0) {
			controller.saveProgress( MVideoActivity.instance.playerView.getCurrentPosition());
		} else {
			controller.saveProgress(0);
		}
		controller.handler.post(new PreviousRunnable(this));
		MVideoActivity.instance.finish();
	}

}
