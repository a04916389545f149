/*
 * Handles a click on the ad view: it takes the adid of the active image ad (index 1 or 2) and
 * reports it through Parameter.kisdomw when non-empty. It then opens the video ad at
 * VideoPool.clickUrl with a HodoCmd command.
 */
package com.alteto;

import android.view.View;

import com.alteto.cmd.HodoCmd;
import com.alteto.unit.Parameter;

final class AdClickListener implements View.OnClickListener {
	final HodoADView adView;

	AdClickListener(HodoADView adView) {
		this.adView = adView;
	}

	public final void onClick(View view) {
		String adid = "";
		if(adView.activeAdIndex == 1)
			adid = adView.primaryAdView.adid;
		else if(adView.activeAdIndex == 2)
			adid = adView.secondaryAdView.adid;
		if(adid.length() > 0)
			Parameter.kisdomw(adView.context, 1, adid);
		HodoCmd hodoCmd = new HodoCmd(adView.context);
		hodoCmd.setREactView(adView);
		hodoCmd.parserCmd("openVideoAdView|" + VideoPool.clickUrl);
	}
}
