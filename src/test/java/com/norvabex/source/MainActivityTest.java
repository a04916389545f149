/*
 * Launches MainActivity under Robolectric once and checks the first screen. It checks the
 * application type and the drawer layout, then nine drawer image buttons that each have a click
 * listener. It also checks the app name and title bar views, and that a progress dialog is already
 * showing.
 */
package com.norvabex.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v4.widget.DrawerLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launchShowsDrawerTitleBarAndLoadingDialog() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertTrue(activity.getApplication() instanceof AAGApplication);
		assertTrue(activity.findViewById(ViewIds.drawerLayout) instanceof DrawerLayout);
		int[] buttons = { ViewIds.drawerFavorites, ViewIds.drawerMessages, ViewIds.drawerFriends,
				ViewIds.drawerSettings, ViewIds.drawerPgList, ViewIds.drawerIconList, ViewIds.drawerInvite,
				ViewIds.drawerVideoList, ViewIds.drawerExit };
		// Each id must resolve to an ImageView. A view of another type fails the cast before
		// assertNotNull is reached.
		for (int id : buttons) {
			ImageView button = (ImageView) activity.findViewById(id);
			assertNotNull(button);
			assertTrue(button.hasOnClickListeners());
		}
		assertEquals(activity.getString(R.string.app_name),
				((TextView) activity.findViewById(ViewIds.appName)).getText().toString());
		assertNotNull(activity.findViewById(ViewIds.titleText));
		assertNotNull(activity.findViewById(ViewIds.backButton));
		// getLatestDialog returns the most recent dialog shown. setup() has already run create,
		// start and resume, so this checks that the loading dialog is still up after all of them.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ProgressDialog);
		assertTrue(dialog.isShowing());
	}
}
