/*
 * Handles taps on drawer rows. Row 0 only highlights group 0. Any other row closes the drawer and
 * highlights that row; if the row differs from the current selection, the loading dialog is shown
 * and the row is recorded first. Both paths set adShown and refresh the adapter.
 */
package com.norvabex.source;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

final class DrawerItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;

	private DrawerItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is never read; it only supplies a package-visible constructor.
	 */
	DrawerItemClickListener(MainActivity activity, byte ignored) {
		this(activity);
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		if (position != 0) {
			activity.drawerLayout.closeDrawer(Gravity.START | Gravity.LEFT);

			if (position != activity.selectedDrawerRow) {
				activity.loadingDialog.show();
				activity.selectedDrawerRow = position;
			}
			activity.navAdapter.setSelectedGroup(activity.selectedDrawerRow);
		} else {
			activity.navAdapter.setSelectedGroup(0);
		}

		activity.adShown = true;
		activity.navAdapter.notifyDataSetChanged();

	}

}
