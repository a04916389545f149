/*
 * Toggles sound for the overlay video. soundOn flips, the button shows "speaker" when on and
 * "mute" when off, and both channels go to volume 1 or 0. mediaPlayer is set only by a prepared
 * listener, so that listener must fire before a click.
 */
package com.norvabex.source.ad;

import android.view.View;

import com.norvabex.source.util.ResourceUtil;

final class AdMuteToggleListener implements View.OnClickListener {
	final DemoAdView adView;

	AdMuteToggleListener(DemoAdView adView) {
		this.adView = adView;
	}

	@Override
	public final void onClick(View v) {
		if (!this.adView.soundOn) {
			this.adView.soundOn = true;
			this.adView.muteButton.setBackgroundResource(ResourceUtil.getDrawableId(this.adView.activity, "speaker"));
			this.adView.mediaPlayer.setVolume(1.0F, 1.0F);
		} else {
			this.adView.soundOn = false;
			this.adView.muteButton.setBackgroundResource(ResourceUtil.getDrawableId(this.adView.activity, "mute"));
			this.adView.mediaPlayer.setVolume(0.0F, 0.0F);
		}
	}

}
