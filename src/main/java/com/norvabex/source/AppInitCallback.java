/*
 * Runs when the app-init request succeeds. It stores the returned prefix URL as the application's
 * domain, registers for push with the returned sender id, saves the resulting id in PlaySettings,
 * marks init as done and registers the device. Failures are ignored.
 */
package com.norvabex.source;

import com.norvabex.lib.http.AsyncHttpRequest;
import com.norvabex.lib.http.AsyncRequestListener;
import com.norvabex.source.api.AppInitRequest;
import com.norvabex.source.push.GcmRegistrar;
import com.norvabex.source.util.PlaySettings;

final class AppInitCallback implements AsyncRequestListener {
	final MainActivity activity;

	AppInitCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(AsyncHttpRequest request) {
		AppInitRequest initRequest = (AppInitRequest) request;

		activity.application.setDomain(initRequest.prefixUrl);

		GcmRegistrar gcmRegistrar = new GcmRegistrar(activity, initRequest.sendId);
		String gcmId = gcmRegistrar.register();

		PlaySettings.setGcmId(activity, gcmId);

		// The init flag is set only after the push id is saved, and registerDevice runs last.
		activity.application.setAppInit("1");
		activity.registerDevice();
	}

	@Override
	public final void onFailure() {
	}

}
