/*
 * Opens the activity's navigation drawer from its start or left edge when run.
 */
package com.norvabex.source;

import android.view.Gravity;

final class DrawerOpenRunnable implements Runnable {
	final MainActivity activity;

	DrawerOpenRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.drawerLayout.openDrawer(Gravity.START | Gravity.LEFT);
	}

}
