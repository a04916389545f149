package com.norvabex.source;

import android.view.Gravity;
import android.view.View;

final class MenuClickListener implements View.OnClickListener {
	final MainActivity activity;

	MenuClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Every click refreshes the nav list and closes the drawer, even when no id matches.
		activity.navAdapter.notifyDataSetChanged();
		activity.drawerLayout.closeDrawer(Gravity.START | Gravity.LEFT);

		if (v.getId() == ViewIds.drawerFavorites) {
			activity.switchRequest = 7;
			activity.sendRefreshMessage();
		} else if (v.getId() == ViewIds.drawerMessages) {
			// Messages need a signed-in user. With an empty user id an alert asks for the Facebook
			// login and the switch request stays unchanged.
			if (activity.application.getAppUserId().length() == 0) {
				MainActivity.showFbLoginAlert(activity);
				return;
			}

			activity.switchRequest = 6;
			activity.sendRefreshMessage();
		} else if (v.getId() == ViewIds.drawerFriends) {
			activity.switchRequest = 2;
			activity.sendRefreshMessage();
		} else if (v.getId() == ViewIds.drawerSettings) {
			activity.switchRequest = 5;
			activity.sendRefreshMessage();
		} else if (v.getId() == ViewIds.drawerPgList) {
			activity.switchRequest = 3;
			activity.sendRefreshMessage();
		} else if (v.getId() == ViewIds.drawerIconList) {
			activity.switchRequest = 4;
			activity.sendRefreshMessage();
		} else if (v.getId() == ViewIds.drawerInvite) {
			// Invite sets its switch request but toggles the grid/list view mode instead of sending a
			// refresh message.
			activity.switchRequest = 8;
			MainActivity.toggleViewMode(activity);
		} else if (v.getId() == ViewIds.drawerVideoList) {
			activity.switchRequest = 1;
			activity.sendRefreshMessage();
		} else if (v.getId() == ViewIds.drawerExit) {
			activity.exitApp();
		}
	}

}
