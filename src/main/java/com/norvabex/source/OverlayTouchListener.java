/*
 * Records where a touch gesture starts and ends in fields of MainActivity and, when the finger
 * lifts, passes both points to onSwipe, whose result decides whether the release is consumed.
 */
package com.norvabex.source;

import android.view.MotionEvent;
import android.view.View;

final class OverlayTouchListener implements View.OnTouchListener {
	final MainActivity activity;

	OverlayTouchListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Every event except ACTION_UP is consumed, so the view keeps receiving the gesture; on
		// ACTION_UP the swipe handler's result is returned.
		boolean result = true;

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The start point stays in the activity between gestures, so a release without a
			// preceding down reuses the last recorded start.
			activity.mStartX = event.getX();
			activity.mStartY = event.getY();
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.mEndX = event.getX();
			activity.mEndY = event.getY();

			v.setClickable(true);

			result = activity.onSwipe(activity.mStartX, activity.mEndX, activity.mStartY, activity.mEndY);
		}

		return result;
	}

}
