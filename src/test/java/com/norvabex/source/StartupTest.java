/*
 * Checks what the first launch sets up: the domain, the init flag, the registration id, a token
 * that matches the server's record, a guest nick name, and a drawer and home grid built from
 * server data. A second launch follows while app_init would fail; it still loads, showing that
 * init is skipped once the flag is set. A second test makes app_start fail and checks that the app
 * stays on its loading dialog with no drawer and no content.
 */
package com.norvabex.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norvabex.source.banner.BannerView;
import com.norvabex.source.drawer.DrawerItem;
import com.norvabex.source.normal.DefaultGridFragment;
import com.norvabex.source.util.PlaySettings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartupTest extends ServerTestBase {

	@Test
	public void startupBuildsDrawerAndHomeGridFromServerAndSecondLaunchSkipsInit() {
		MainActivity activity = launch();
		AAGApplication app = activity.application;

		assertEquals(base, app.getDomain());
		assertEquals("1", app.getAppInit());
		assertTrue(PlaySettings.getGcmId(activity).startsWith("standin-"));
		assertEquals("home_page.php", app.getPgDataUrl());
		// The app's token must equal the one the server stored for the same user id.
		assertEquals(app.getToken(), server.user(app.getAppUserId()).get("token"));
		assertEquals("訪客" + app.getAppUserId(), app.getNickName());

		List<String> rows = new ArrayList<>();
		for (Object row : activity.navItems)
			rows.add(((DrawerItem) row).label);
		assertEquals(List.of("排序", "熱門推薦", "熱門節目", "Documentaries", "專欄", "News"), rows);
		// The first drawer row holds five children.
		assertEquals(5, ((DrawerItem) activity.navItems.get(0)).children.size());

		DefaultGridFragment home = (DefaultGridFragment) activity.getCurrentFragment();
		assertEquals(4, home.adapter.getCount());
		assertEquals(5, home.bannerItems.size());
		assertNotNull(find(home.getView(), BannerView.class));

		// A second launch registers the device without asking app_init again.
		server.failNext("/app_system/app_init.php", "999");
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		idleUntil(() -> !again.loadingDialog.isShowing());
		assertEquals(6, again.navItems.size());
	}

	@Test
	public void failedAppStartLeavesLoadingDialogUp() {
		server.failNext("/app_start.php", "201");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits until init is done, so the failure seen is the one at app_start.
		idleUntil(() -> "1".equals(activity.application.getAppInit()));
		// Fifty more idle rounds give any retry or late callback time to run before the checks
		// that nothing has changed.
		for (int i = 0; i < 50; i++)
			idleUntil(() -> true);
		assertTrue(activity.loadingDialog.isShowing());
		assertNull(activity.navItems);
		assertNull(activity.getSupportFragmentManager().findFragmentById(ViewIds.mainContent));
	}
}
