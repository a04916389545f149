/*
 * Drives the app from launch against a local test server. Each test starts MainActivity with
 * launch(), then uses the NavigationSteps helpers to tap, swipe, press Back and deliver pushes. It
 * then checks which fragment ends on top, the title bar, the back stack, saved settings and what
 * the server records. Page checks go through shows(), which also waits for loading to end, so a
 * wrong route surfaces as a wait that never ends there rather than at a later assertion.
 */
package com.norvabex.source;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alteto.HodoADView;
import com.norvabex.lib.webview.ControlBar;
import com.norvabex.lib.welcome.WelcomeActivity;
import com.norvabex.source.adapter.FavoriteData;
import com.norvabex.source.category.CategoryAdapter;
import com.norvabex.source.category.CategoryFragment;
import com.norvabex.source.chat.ChatFragment;
import com.norvabex.source.detail.ArticleListFragment;
import com.norvabex.source.fragment.SettingsFragment;
import com.norvabex.source.friend.FriendListFragment;
import com.norvabex.source.grid.GridFragment;
import com.norvabex.source.history.HistoryFragment;
import com.norvabex.source.iconlist.IconGridFragment;
import com.norvabex.source.favorite.RemoteFavoriteFragment;
import com.norvabex.source.login.FacebookLoginFragment;
import com.norvabex.source.favorite.LocalFavoriteFragment;
import com.norvabex.source.message.MessageFragment;
import com.norvabex.source.normal.DefaultGridFragment;
import com.norvabex.source.pgContent.PgFragment;
import com.norvabex.source.util.PlaySettings;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Navigation, menu pages, settings, web page and push, run from the app's start. */
public class NavigationTest extends NavigationSteps {

	@Test
	public void splashShowsImagesAndClosesWhenAnimationEnds() {
		a = launch();
		// launch() leaves the WelcomeActivity start queued. It is built from that intent and only
		// created, so its animation has not yet ended when first read.
		ActivityController<WelcomeActivity> c = Robolectric.buildActivity(WelcomeActivity.class, shadowOf(a).getNextStartedActivity()).create();
		View splash = shadowOf(c.get()).getContentView();
		assertEquals(R.drawable.welcome_bg, shadowOf(splash.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.welcome_icon, shadowOf(splash.findViewById(13).getBackground()).getCreatedFromResId());
		assertFalse(splash.getAnimation().hasEnded());
		c.start().resume().visible();
		// After resume, 1500 ms of looper time lets the animation end, and its end finishes the
		// splash.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertTrue(splash.getAnimation().hasEnded());
		assertTrue(c.get().isFinishing());
	}

	@Test
	public void drawerRowsOpenCategoriesAndSortChildrenResort() {
		a = launch();
		// Drawer rows by position: 4, 5, 1 and 2 open the icon grid, the article list, the default
		// grid and GridFragment. Choosing a row also closes the drawer.
		row(4);
		assertFalse(drawerOpen());
		shows(IconGridFragment.class);
		row(5);
		shows(ArticleListFragment.class);
		row(1);
		shows(DefaultGridFragment.class);
		row(2);
		GridFragment grid = shows(GridFragment.class);
		assertEquals(List.of("101", "102"), pgIds(grid));
		// The sort options live in the first nav row's child layout. The option at child index n
		// carries view id n, and that number is what getSortState stores. From the items 101 and
		// 102, option 3 keeps only 102 and option 4 keeps only 101.
		ViewGroup sorts = (ViewGroup) ((ListView) a.findViewById(ViewIds.navList)).getChildAt(0).findViewById(ViewIds.childLayout);
		sorts.getChildAt(3).findViewById(3).performClick(); // finished only
		assertEquals(3, PlaySettings.getSortState(a));
		assertEquals(List.of("102"), pgIds(grid));
		sorts.getChildAt(4).findViewById(4).performClick(); // ongoing only
		assertEquals(4, PlaySettings.getSortState(a));
		assertEquals(List.of("101"), pgIds(grid));
	}

	@Test
	public void sortGroupStaysAsTappedWhenTheDrawerRebinds() {
		a = launch();
		// Row 0 expands the sort group instead of opening a page; selecting it again collapses the
		// group to GONE.
		row(0);
		View sorts = ((ListView) a.findViewById(ViewIds.navList)).getChildAt(0).findViewById(ViewIds.childLayout);
		assertEquals(View.VISIBLE, sorts.getVisibility());
		sorts.findViewById(3).performClick(); // the drawer closes and its rows are bound again
		frames();
		a.drawerLayout.openDrawer(android.view.Gravity.START);
		frames();
		// The view captured before the rebind is checked again, so the expanded state must survive
		// the drawer binding its rows anew.
		assertEquals(View.VISIBLE, sorts.getVisibility());
		row(0);
		assertEquals(View.GONE, sorts.getVisibility());
	}

	@Test
	public void categoryPageAndSearchLeaveTheRootAndAnUntitledItemAlone() {
		a = launch();
		BaseFragment root = (BaseFragment) a.getCurrentFragment();
		tap(ViewIds.searchImage);
		shows(CategoryFragment.class);
		// Opening the category page from the root must leave the root's showMenu flag set.
		assertTrue(root.showMenu);

		FavoriteData untitled = new FavoriteData();
		untitled.title = null; // a page that came without a name
		FavoriteData news = new FavoriteData();
		news.title = "News";
		CategoryAdapter adapter = new CategoryAdapter(RuntimeEnvironment.getApplication());
		adapter.setItems(new ArrayList<>(List.of(untitled, news)));
		// Filter runs its work on a background thread and posts the result, hence the wait. The
		// query "ne" matches "News", and the item with a null title is dropped rather than
		// breaking the filter.
		adapter.getFilter().filter("ne");
		idleUntil(() -> adapter.getCount() == 1);
		assertSame(news, adapter.getItem(0));
	}

	@Test
	public void queuedMessagesOutlivingTheirScreenDoNothing() {
		a = launch();
		BaseFragment page = (BaseFragment) a.getCurrentFragment();
		// Clearing the weak references imitates garbage collection. Both handlers must then drop
		// their messages, leaving the same page on top.
		page.handler.fragmentRef.clear(); // as after the fragment was collected
		page.handler.sendEmptyMessage(3);
		a.uiHandler.activityRef.clear(); // as after the activity was collected
		a.uiHandler.sendEmptyMessage(2);
		frames();
		assertSame(page, a.getCurrentFragment());
	}

	@Test
	public void nineDrawerButtonsReachTheirPages() {
		a = launch();
		shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).signatures = new Signature[] { new Signature("00") };
		Object[][] pages = { { ViewIds.fbImage, FacebookLoginFragment.class }, { ViewIds.sayhiImage, FriendListFragment.class },
				{ ViewIds.menuImage, RemoteFavoriteFragment.class }, { ViewIds.pgImage, LocalFavoriteFragment.class },
				{ ViewIds.friendImage, HistoryFragment.class }, { ViewIds.searchImage, CategoryFragment.class },
				{ ViewIds.settingsImage, SettingsFragment.class } };
		for (Object[] p : pages) {
			// Each page is opened while another pushed page is on top, yet the back stack holds
			// one entry every time, so a menu page replaces the last pushed page instead of
			// stacking on it.
			tap((Integer) p[0]);
			shows((Class<?>) p[1]);
			assertEquals(1, a.getSupportFragmentManager().getBackStackEntryCount());
		}
		tap(ViewIds.listModeImage);
		assertEquals(1, PlaySettings.getViewModeState(a));

		// With an empty user id, SayHi asks for a login first and the positive button leads to the
		// login page. moreImage asks before finishing the activity.
		a.application.setUserId("");
		tap(ViewIds.sayhiImage);
		assertEquals("登入FB後即可使用 SayHi 功能！", message());
		press(DialogInterface.BUTTON_POSITIVE);
		shows(FacebookLoginFragment.class);

		tap(ViewIds.moreImage);
		assertEquals("確定退出嗎?", message());
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
	}

	@Test
	public void swipeOpensAndClosesDrawer() {
		a = launch();
		View strip = a.findViewById(ViewIds.touchOverlay);
		// touchOverlay is the edge strip: a rightward swipe from x 5 opens the drawer. The grid
		// passes swipes on too, closing the drawer on a leftward swipe and opening it on a
		// rightward one.
		swipe(strip, 5, 300);
		assertTrue(drawerOpen());
		View grid = ((BaseFragment) a.getCurrentFragment()).gridView;
		swipe(grid, 400, 100);
		assertFalse(drawerOpen());
		swipe(grid, 100, 300);
		assertTrue(drawerOpen());
	}

	@Test
	public void swipeBandsAndLength() {
		a = launch();
		// onSwipe(downX, upX, downY, upY); screen y grows downwards
		assertFalse(a.onSwipe(0, 199, 0, 0));
		assertFalse(a.onSwipe(0, 300, 0, 80)); // 345 degrees
		assertFalse(a.onSwipe(0, 0, 0, -400)); // up
		assertTrue(a.onSwipe(0, 300, 0, -80)); // 15
		// A true result only starts the drawer moving; frames() lets it settle before drawerOpen
		// is read.
		frames();
		assertTrue(drawerOpen());
		assertFalse(a.onSwipe(300, 0, 0, 90)); // 197
		assertTrue(a.onSwipe(300, 0, 0, 80)); // 195
		frames();
		assertFalse(drawerOpen());
		assertTrue(a.onSwipe(0, 300, 0, 50)); // 350
		assertTrue(a.onSwipe(300, 0, 0, -80)); // 165
	}

	@Test
	public void titleBarTitleAndLeftButton() {
		a = launch();
		ImageView left = (ImageView) a.findViewById(ViewIds.backButton);
		// At the root the title is the more-categories string and the left button shows the menu
		// icon, which opens the drawer. On a pushed page it shows the back icon, which pops the
		// page and restores the title.
		assertEquals(a.getString(StringRes.moreCategories), title());
		assertEquals(R.drawable.actionbar_menu, shadowOf(left.getDrawable()).getCreatedFromResId());
		tap(ViewIds.backButton);
		assertTrue(drawerOpen());
		row(2);
		assertEquals("熱門節目", title());
		tap(ViewIds.settingsImage);
		shows(SettingsFragment.class);
		assertEquals(a.getString(StringIds.defaultTitle), title());
		assertEquals(R.drawable.actionbar_back, shadowOf(left.getDrawable()).getCreatedFromResId());
		tap(ViewIds.backButton);
		shows(GridFragment.class);
		assertEquals("熱門節目", title());
	}

	@Test
	public void backPopsOrAsksBeforeExiting() {
		a = launch();
		row(2);
		shows(GridFragment.class);
		tap(ViewIds.pgImage);
		shows(LocalFavoriteFragment.class);
		// Back pops the pushed page. With the stack empty it asks before exiting: the negative
		// button keeps the activity and its page, and the positive one finishes it.
		back();
		shows(GridFragment.class);
		assertTrue(a.isBackStackEmpty());
		back();
		assertEquals("確定退出嗎?", message());
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(a.isFinishing());
		assertTrue(a.getCurrentFragment() instanceof GridFragment);
		back();
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
	}

	@Test
	public void webPageCategoryBarAndBack() {
		a = launch();
		row(3);
		ContentFragment page = shows(ContentFragment.class);
		WebView web = find(page.getView(), WebView.class);
		// The page loads from the test server's base URL and takes its title from the category.
		assertEquals(base + "/page/documentaries.html", shadowOf(web).getLastLoadedUrl());
		assertEquals("Documentaries", title());
		ViewGroup bar = (ViewGroup) find(page.getView(), ControlBar.class).getChildAt(0); // close, back, forward, reload, more
		// Two history entries give the web view somewhere to go back and forward, so the bar's
		// back and forward buttons call through.
		shadowOf(web).pushEntryToHistory(base + "/page/documentaries.html");
		shadowOf(web).pushEntryToHistory(base + "/page/banner.html");
		bar.getChildAt(1).performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		bar.getChildAt(2).performClick();
		assertEquals(1, shadowOf(web).getGoForwardInvocations());
		bar.getChildAt(3).performClick();
		assertEquals(1, shadowOf(web).getReloadInvocations());
		// Close returns to the root grid.
		bar.getChildAt(0).performClick();
		shows(DefaultGridFragment.class);

		row(3);
		shows(ContentFragment.class);
		back();
		shows(DefaultGridFragment.class);
		assertTrue(a.isBackStackEmpty());
		// The drawer list holds six entries after the web row has been opened and left.
		assertEquals(6, a.navItems.size());
		row(1);
		shows(DefaultGridFragment.class);

		// left by a drawer row, Back on a page pushed from the new category pops that page
		row(3);
		shows(ContentFragment.class);
		row(2);
		shows(GridFragment.class);
		tap(ViewIds.pgImage);
		shows(LocalFavoriteFragment.class);
		back();
		shows(GridFragment.class);
	}

	@Test
	public void webPageUrlRules() {
		a = launch();
		// Drains the splash start queued by launch(), so each later getNextStartedActivity result
		// belongs to one link.
		shadowOf(a).getNextStartedActivity();
		row(3);
		WebView web = find(shows(ContentFragment.class).getView(), WebView.class);
		WebViewClient client = shadowOf(web).getWebViewClient();
		String[] rules = { "http://play.google.com/store/apps/details?id=x", "market://details?id=x",
				"intent://hi#Intent;package=jp.naver.line.android;end", "http://line.naver.jp/R/msg/text/?hi",
				"intent://hi#Intent;package=com.android.mms;data=sms://0912;end", "sms:+0912hi",
				"intent://123#Intent;package=com.android.telephony;end", "tel:123", "mailto:a@b.c", "mailto:a@b.c" };
		for (int i = 0; i < rules.length; i += 2) {
			assertTrue(rules[i], client.shouldOverrideUrlLoading(web, rules[i]));
			assertEquals(rules[i + 1], shadowOf(a).getNextStartedActivity().getDataString());
		}
		// The isHasApp query is answered inside the page through a javascript callback, one letter
		// per package: Y for this app, N for com.none.
		assertTrue(client.shouldOverrideUrlLoading(web, "hodocmd:isHasApp|com.norvabex.source|com.none"));
		assertEquals("javascript:hodo.isHasAppCallBackHandler('Y,N');", shadowOf(web).getLastLoadedUrl());
		// A page on the test server is left to the web view and starts nothing.
		assertFalse(client.shouldOverrideUrlLoading(web, base + "/page/banner.html"));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void bannerAdAndViewMode() {
		a = launch();
		LinearLayout ad = (LinearLayout) a.findViewById(ViewIds.adLayout);
		assertTrue(ad.getChildCount() == 1 && ad.getChildAt(0) instanceof HodoADView);
		tap(ViewIds.pgImage);
		BaseFragment fav = shows(LocalFavoriteFragment.class);
		// Columns depend on orientation and the list mode toggle. Portrait shows 2, or 1 in list
		// mode; landscape shows 2 in list mode, or 4 otherwise. Landscape also empties the ad
		// layout, and portrait puts the ad view back. The mode is shared across pages, so the root
		// grid shows 1 column after the last toggle.
		assertEquals(2, fav.gridView.getNumColumns());
		tap(ViewIds.listModeImage);
		assertEquals(1, fav.gridView.getNumColumns());
		rotate("+land");
		assertEquals(0, ad.getChildCount());
		assertEquals(2, fav.gridView.getNumColumns());
		tap(ViewIds.listModeImage);
		assertEquals(4, fav.gridView.getNumColumns());
		rotate("+port");
		assertEquals(2, fav.gridView.getNumColumns());
		assertTrue(ad.getChildCount() == 1 && ad.getChildAt(0) instanceof HodoADView);
		tap(ViewIds.listModeImage);
		back();
		assertEquals(1, shows(DefaultGridFragment.class).gridView.getNumColumns());
	}

	@Test
	public void settingsPage() {
		a = launch();
		tap(ViewIds.settingsImage);
		SettingsFragment s = shows(SettingsFragment.class);
		String user = a.application.getAppUserId();
		// Each tile tap toggles a setting and returns the tile's new title. Tile 0 stores 0, then
		// 1.
		assertEquals("續撥功能已開啓", tile(s, 0));
		assertEquals(0, PlaySettings.getPgContiSelect(a));
		assertEquals("續撥功能已關閉", tile(s, 0));
		assertEquals(1, PlaySettings.getPgContiSelect(a));

		assertEquals("通知功能已關閉", tile(s, 1));
		assertEquals(0, PlaySettings.getIconNotify(a));
		// Turning notifications off reaches the server as push_state 0. While they are off,
		// neither a foreground nor a background push posts anything; turning them back on sends 1.
		idleUntil(() -> "0".equals(server.user(user).get("push_state")));
		push(false, NEWS);
		push(true, SAYHI);
		assertTrue(shadowOf(nm()).getAllNotifications().isEmpty());
		assertEquals("通知功能已開啓", tile(s, 1));
		idleUntil(() -> "1".equals(server.user(user).get("push_state")));

		tile(s, 2);
		// The feedback tile starts a chooser, so the mail intent is read from its EXTRA_INTENT.
		// Its subject joins the app name, version, device model and Android release.
		Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "feedback@example.com" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(a.getString(R.string.app_name) + "1.0  (" + Build.MODEL + ")(android" + Build.VERSION.RELEASE + ")",
				mail.getStringExtra(Intent.EXTRA_SUBJECT));

		tile(s, 3);
		// Tile 3 opens the disclaimer page in a ContentFragment.
		WebView web = find(shows(ContentFragment.class).getView(), WebView.class);
		assertEquals(base + "/page/disclaimer.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void pushNotifiesAndTapOpensPages() throws Exception {
		a = launch();
		push(true, NEWS);
		// A foreground NEWS push is posted with id 1 and the message as text. Opening it shows the
		// message board for pg 101, and Back lands on that pg's page in mode 1, titled with
		// ep_name.
		Notification n = note(1);
		assertEquals("新留言", n.extras.getString(Notification.EXTRA_TEXT));
		open(n);
		assertEquals("101", shows(MessageFragment.class).pgId);
		back();
		PgFragment pg = shows(PgFragment.class);
		assertEquals("101", pg.pageType.content.pgId);
		assertEquals("1", pg.pageType.content.mode);
		assertEquals("城市夜行", title());

		push(false, SAYHI);
		// A background SAYHI push is posted with id 2, titled with the sender's name, with the
		// text as name:message. It opens the chat room for user_id 9002, whose title bar shows the
		// chat menu button; the button is hidden again on the friend list after Back.
		n = note(2);
		assertEquals("Alice", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Alice:hi", n.extras.getString(Notification.EXTRA_TEXT));
		open(n);
		assertEquals("9002", shows(ChatFragment.class).roomId);
		assertEquals("Alice", title());
		assertEquals(View.VISIBLE, a.findViewById(ViewIds.menuButton).getVisibility()); // title bar: chat menu
		back();
		shows(FriendListFragment.class);
		assertEquals(View.GONE, a.findViewById(ViewIds.menuButton).getVisibility());
	}

	@Test
	public void pushRoutingByTypeStateAndScreen() throws Exception {
		a = launch();
		// push_type 3 posts nothing under id 1.
		push(true, "push_type", "3", "message", "x");
		push(true, SAYHI);
		assertNull(note(1));
		// The SAYHI action depends on the screen: elsewhere it is openFriendAndSayhi, and with the
		// friend list on top it is openSayhi.
		assertEquals("openFriendAndSayhi", action(2));
		tap(ViewIds.sayhiImage);
		shows(FriendListFragment.class);
		push(true, SAYHI);
		assertEquals("openSayhi", action(2));
		open(note(2));
		assertEquals("9002", shows(ChatFragment.class).roomId);
		back();
		shows(FriendListFragment.class);

		push(false, NEWS);
		open(note(1));
		shows(MessageFragment.class);
		back();
		shows(PgFragment.class);
		nm().cancelAll();
		push(true, NEWS);
		// With the page for pg 101 on top, a NEWS push is posted with the action openMessage.
		assertEquals("openMessage", action(1));
		open(note(1));
		ListView list = find(shows(MessageFragment.class).getView(), ListView.class);
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		int rows = list.getAdapter().getCount();
		// another user writes on the board, and the server pushes the news
		assertTrue(new String(new URL(base + "/forum_blog_leave_msg.php?user_id=9002&token=tok-9002&pg_id=101&msg=hi").openStream().readAllBytes()).contains("\"000\""));
		nm().cancelAll();
		push(true, NEWS);
		idleUntil(() -> list.getAdapter().getCount() == rows + 1);
		assertNull(note(1));
	}
}
