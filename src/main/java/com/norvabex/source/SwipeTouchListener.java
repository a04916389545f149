/*
 * Records touch down and up points into the fragment's shared fields. On touch-up it reports the
 * pair to the fragment's GestureListener and returns that result as whether the touch was
 * consumed. Down and other actions return false, so the view keeps its own handling.
 */
package com.norvabex.source;

import android.view.MotionEvent;
import android.view.View;

final class SwipeTouchListener implements View.OnTouchListener {
	final BaseFragment fragment;

	SwipeTouchListener(BaseFragment baseFragment) {
		fragment = baseFragment;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			fragment.downX = motionEvent.getX();
			fragment.downY = motionEvent.getY();
		} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			fragment.upX = motionEvent.getX();
			fragment.upY = motionEvent.getY();

			return fragment.gestureListener.onSwipe(fragment.downX, fragment.upX, fragment.downY,
					fragment.upY);
		}
		return false;
	}
}
