/*
 * Advances the display layout through 0 to 4, wrapping 4 back to 0. It then pushes the value to
 * the player, refreshes the aspect icon and restarts the three-second auto-hide.
 */
package com.norvabex.source.playback;

import android.view.View;

final class AspectListener implements View.OnClickListener {

	final PlaybackControls controls;

	AspectListener(PlaybackControls controls) {
		this.controls = controls;
	}

	@Override
	public final void onClick(View v) {
		controls.displayLayout = controls.displayLayout + 1;

		if (controls.displayLayout > 4) {
			controls.displayLayout = 0;
		}

		controls.player.setDisplayLayout(controls.displayLayout);
		controls.updateAspectIcon();
		controls.showWithTimeout(3000);
	}
}
