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
			activity.category = 7;
			activity.sendRefreshMessage();
		} else if (v.getId() == ViewIds.drawerMessages) {
			// Messages need a signed-in user. With an empty user id an alert asks for the Facebook
			// login and the category stays unchanged.
			if (activity.application.getAppUserId().length() == 0) {
				MainActivity.showFbLoginAlert(activity);
				return;
			}

			activity.category = 6;
			activity.sendRefreshMessage();
		} else if (v.getId() == ViewIds.drawerFriends) {
			activity.category = 2;
			activity.sendRefreshMessage();
		} else if (v.getId() == ViewIds.drawerSettings) {
			activity.category = 5;
			activity.sendRefreshMessage();
		} else if (v.getId() == ViewIds.drawerPgList) {
			activity.category = 3;
			activity.sendRefreshMessage();
		} else if (v.getId() == ViewIds.drawerIconList) {
			activity.category = 4;
			activity.sendRefreshMessage();
		} else if (v.getId() == ViewIds.drawerInvite) {
			// Invite sets its category but toggles the grid/list view mode instead of sending a
			// refresh message.
			activity.category = 8;
			MainActivity.toggleViewMode(activity);
		} else if (v.getId() == ViewIds.drawerVideoList) {
			activity.category = 1;
			activity.sendRefreshMessage();
		} else if (v.getId() == ViewIds.drawerExit) {
			activity.exitApp();
		}
	}

}
