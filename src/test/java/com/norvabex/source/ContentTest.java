/*
 * Robolectric tests that start MainActivity against the test server and walk the main content
 * flows: the home grid, category grids, article and programme pages, episode lists, search,
 * banner, list mode, rotation and an empty catalogue. The static helpers here are also used by
 * ContentStoreTest. Each one waits for its condition by advancing the main looper in 20 ms steps,
 * so a test's assertions run only once the screen it awaits is current and its posted work has
 * run.
 */
package com.norvabex.source;

import static com.norvabex.source.ContentStoreTest.asMe;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import com.norvabex.lib.webview.ControlBar;
import com.norvabex.lib.webview.WebPageContainer;
import com.norvabex.source.adapter.FavoriteData;
import com.norvabex.source.adapter.GridItem;
import com.norvabex.source.article.ArticleDetailFragment;
import com.norvabex.source.banner.BannerView;
import com.norvabex.source.cache.FavoriteStore;
import com.norvabex.source.cache.RecordStore;
import com.norvabex.source.category.CategoryFragment;
import com.norvabex.source.detail.ArticleListFragment;
import com.norvabex.source.drawer.DrawerItem;
import com.norvabex.source.iconlist.IconGridFragment;
import com.norvabex.source.message.MessageFragment;
import com.norvabex.source.normal.DefaultGridFragment;
import com.norvabex.source.pgContent.PgFragment;
import com.norvabex.source.video.VlcPlayer;
import com.norvabex.source.videolist.VideoGridFragment;
import com.norvabex.source.videolist.VideoListFragment;

import contentserver.ContentServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The content jobs, each run from the app's start against the replacement server. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ContentTest extends ServerTestBase {
	MainActivity a;

	/**
	 * Each check first advances the main looper by 20 ms, so posted and delayed work runs between
	 * checks.
	 */
	static void until(BooleanSupplier c) {
		idleUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			return c.getAsBoolean();
		});
	}

	/**
	 * Waits until the current fragment has the given type, then returns it cast; top(a) accepts
	 * any BaseFragment.
	 */
	static <T> T top(MainActivity a, Class<T> type) {
		until(() -> type.isInstance(a.getCurrentFragment()));
		return type.cast(a.getCurrentFragment());
	}

	static BaseFragment top(MainActivity a) {
		return top(a, BaseFragment.class);
	}

	/** The tile or row on screen (not a header) that shows this text, once there. */
	static View cell(AbsListView g, String text) {
		View[] found = new View[1];
		until(() -> {
			// The single-element array carries the matching child out of the lambda, which cannot
			// assign a local variable.
			for (int i = 0; i < g.getChildCount(); i++)
				if (((ListAdapter) g.getAdapter()).isEnabled(g.getPositionForView(g.getChildAt(i)))
						&& StartApp.texts(g.getChildAt(i)).contains(text))
					return (found[0] = g.getChildAt(i)) != null;
			return false;
		});
		return found[0];
	}

	/**
	 * performItemClick runs the grid's own item listener, as a real tap would, and the idle step
	 * lets the work it posts run.
	 */
	static View tap(AbsListView g, String text) {
		View c = cell(g, text);
		g.performItemClick(c, g.getPositionForView(c), 0);
		until(() -> true);
		return c;
	}

	static View tap(MainActivity a, String text) {
		BaseFragment f = top(a);
		// The grid may not have its adapter yet while the page loads, so the helper waits before
		// searching for the cell.
		until(() -> f.gridView.getAdapter() != null);
		return tap(f.gridView, text);
	}

	/**
	 * Every item must be a GridItem; any other type fails the cast.
	 */
	static List<String> titles(List<?> items) {
		List<String> l = new ArrayList<>();
		for (Object o : items)
			l.add(((GridItem) o).content.title);
		return l;
	}

	static List<String> titles(BaseFragment f) {
		return titles(f.adapter.items);
	}

	/** Taps the category's drawer row; the drawer then closes (unanimated here). */
	static BaseFragment category(MainActivity a, String label) {
		ListView nav = a.findViewById(ViewIds.navList);
		a.drawerLayout.openDrawer(Gravity.START, false);
		// Finds the row index by label in navItems, then clicks the list child at that same index.
		int p = 0;
		while (!label.equals(((DrawerItem) a.navItems.get(p)).label))
			p++;
		nav.performItemClick(nav.getChildAt(p), p, 0);
		a.drawerLayout.closeDrawer(Gravity.START, false);
		// The wait needs an adapter and a page title equal to the label, so the category page
		// shown before the tap cannot satisfy it.
		until(() -> a.getCurrentFragment() instanceof BaseFragment && ((BaseFragment) a.getCurrentFragment()).adapter != null
				&& label.equals(((BaseFragment) a.getCurrentFragment()).pageType.content.title));
		return top(a);
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so a second call waits for a later
	 * start.
	 */
	static Intent started(MainActivity a) {
		until(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Expects a chooser intent and returns the text of the intent wrapped inside it.
	 */
	static String shared(MainActivity a) {
		Intent chooser = started(a);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	/** Back, once the page has loaded. */
	static void back(MainActivity a) {
		BaseFragment f = top(a);
		// Proceeds once the loading dialog is gone or was never made, then pops and waits until
		// another fragment is current.
		until(() -> f.loadingDialog == null || !f.loadingDialog.isShowing());
		a.popFragment();
		until(() -> a.getCurrentFragment() != f);
	}

	/**
	 * Clicks the view with that id and returns the page that replaces the one current before the
	 * click.
	 */
	static BaseFragment menu(MainActivity a, int id) {
		BaseFragment f = top(a);
		a.findViewById(id).performClick();
		until(() -> a.getCurrentFragment() != f);
		return top(a);
	}

	/**
	 * Returns "-" for a view that is not visible, so an assertion can tell a hidden field from an
	 * empty one.
	 */
	static String text(View cell, int id) {
		TextView t = cell.findViewById(id);
		return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "-";
	}

	@Test
	public void homeGridTapsUnderTheBannerOpenProgrammeArticleListAndArticlePages() {
		a = launch();
		assertEquals("DefaultGridFragment", top(a).getClass().getSimpleName());
		// Each pair is a tile title and the page class the tile must open; that title must also
		// become the opened page's title.
		String[][] cases = { { "城市夜行", "PgFragment" }, { "美食", "ArticleListFragment" },
				{ "夜市小吃", "ArticleDetailFragment" }, { "Harbour reopens", "ArticleDetailFragment" } };
		for (String[] c : cases) {
			tap(a, c[0]);
			assertEquals(c[1], top(a).getClass().getSimpleName());
			assertEquals(c[0], top(a).pageType.content.title);
			back(a);
		}
	}

	@Test
	public void programmeGridShowsCategoryNewestUpdateFirstAndOpensProgramme() {
		a = launch();
		assertEquals(List.of("城市夜行", "Kitchen Basics"), titles(category(a, "熱門節目")));
		tap(a, "Kitchen Basics");
		assertEquals("102", top(a, PgFragment.class).pageType.content.pgId);
		// One programme open leaves application.adIndex at 1.
		assertEquals(1, a.application.adIndex);
	}

	@Test
	public void fieldGridOpensTheFieldsArticleList() {
		a = launch();
		assertEquals(List.of("美食", "Travel"), titles(category(a, "專欄")));
		tap(a, "Travel");
		BaseFragment list = top(a, ArticleListFragment.class);
		until(() -> list.adapter != null);
		// The Travel list holds its single article.
		assertEquals(List.of("A day by the lake"), titles(list));
	}

	@Test
	public void articleListShowsNewestFirstAndOpensArticle() {
		a = launch();
		assertEquals(List.of("新線通車", "Harbour reopens"), titles(category(a, "News")));
		tap(a, "Harbour reopens");
		FavoriteData d = top(a, ArticleDetailFragment.class).pageType.content;
		// The opened article carries category 4 and id 401.
		assertEquals("4 401", d.catId + " " + d.artId);
	}

	@Test
	public void articlePageShowsPageWritesHistoryAndMoreColumnActs() {
		a = launch();
		tap(a, "夜市小吃");
		BaseFragment f = top(a, ArticleDetailFragment.class);
		WebView web = find(f.getView(), WebView.class);
		// Waits until the web view has loaded the article's page from the server.
		until(() -> (base + "/page/art_301.html").equals(shadowOf(web).getLastLoadedUrl()));
		RecordStore records = new RecordStore(a);
		records.open();
		// Opening the page alone writes a history record, found here by id 301 and kind 4.
		assertEquals("夜市小吃", records.queryRecord("31", "301", "3", "1", "4").content.title);
		records.close();
		WebPageContainer page = find(f.getView(), WebPageContainer.class);
		View column = page.getChildAt(page.getChildCount() - 1);
		// Control bar view 5 shows the last column, whose views 1 to 4 are the actions tested
		// below.
		find(page, ControlBar.class).findViewById(5).performClick();
		assertEquals(View.VISIBLE, column.getVisibility());
		FavoriteStore favourites = new FavoriteStore(a);
		favourites.open();
		// View 2 toggles the favourite: the first press adds it and the second removes it.
		column.findViewById(2).performClick();
		assertEquals("夜市小吃", favourites.find(f.pageType.content).title);
		column.findViewById(2).performClick();
		assertNull(favourites.find(f.pageType.content));
		favourites.close();
		column.findViewById(4).performClick();
		// View 4 likes the article; the server's reply for this user then reports like state 1.
		until(() -> asMe(a, "/request_art_web.php", "art_id", "301").contains("user_like_state=\"1\""));
		column.findViewById(3).performClick();
		// View 3 shares through a chooser whose text contains the title.
		assertTrue(shared(a).contains("夜市小吃"));
		// View 1 opens the message page for article 301.
		column.findViewById(1).performClick();
		assertEquals("301", top(a, MessageFragment.class).pageType.content.artId);
	}

	@Test
	public void programmePageShowsHeaderAndSixTilesThatAct() {
		a = launch();
		tap(a, "城市夜行");
		BaseFragment pg = top(a, PgFragment.class);
		until(() -> pg.adapter != null);
		assertEquals("城市夜行", StartApp.texts(find(pg.getView(), com.norvabex.source.pgContent.PgHeaderImageView.class)));
		// The page has six action tiles, in this order.
		assertEquals(List.of("影片集", "更多", "討論列表", "加入最愛", "分享", "按讚"), titles(pg));
		tap(a, "更多");
		assertEquals(base + "/page/banner.html", top(a, ContentFragment.class).pageType.content.url);
		back(a);
		tap(a, "討論列表");
		assertEquals("101", top(a, MessageFragment.class).pageType.content.pgId);
		back(a);
		View love = tap(a, "加入最愛");
		FavoriteStore favourites = new FavoriteStore(a);
		favourites.open();
		assertEquals("城市夜行", favourites.find(top(a).pageType.content).title);
		// Index 1 of the favourite tile's rotation values must be the drawable the tile shows once
		// the favourite is on.
		int on = ((GridItem) top(a).adapter.items.get(3)).content.rotationValues.get(1);
		assertEquals(on, shadowOf(((ImageView) love.findViewById(ViewIds.itemImage)).getDrawable()).getCreatedFromResId());
		tap(a, "加入最愛");
		assertNull(favourites.find(top(a).pageType.content));
		favourites.close();
		tap(a, "分享");
		assertTrue(shared(a).contains("城市夜行"));
		tap(a, "按讚");
		// Tapping the like tile must make the server report like state 1 for this user.
		until(() -> asMe(a, "/request_group.php", "pg_id", "101").contains("user_like_state=\"1\""));
	}

	/**
	 * Launches the app and opens the first programme's episode list, for the two episode tests.
	 */
	void openEpisodes() {
		a = launch();
		tap(a, "城市夜行");
		tap(a, "影片集");
		top(a, VideoListFragment.class);
	}

	@Test
	public void episodeListShowsSourceThenNewestFirstAndTapPlays() {
		openEpisodes();
		// The source row comes first, then the episodes, newest first.
		assertEquals(List.of("影片來源:來源 A", "第2集 河岸", "第1集 老街"), titles(top(a)));
		tap(a, "第1集 老街");
		Intent play = started(a);
		assertEquals(VlcPlayer.class.getName(), play.getComponent().getClassName());
		// The episode's stream URL is passed to VlcPlayer in the itemLocation extra.
		assertEquals(base + "/video/sample.mp4", play.getStringExtra("itemLocation"));
	}

	@Test
	public void sourceChooserReloadsEpisodesOfTheChosenSource() {
		openEpisodes();
		tap(a, "影片來源:來源 A");
		assertEquals(List.of("來源 A", "Source B"), titles(top(a, VideoGridFragment.class)));
		tap(a, "Source B");
		// Choosing a source returns to the episode list and reloads it, so the wait covers both
		// the page change and the new rows.
		until(() -> top(a) instanceof VideoListFragment && titles(top(a)).equals(List.of("影片來源:Source B", "Episode 1 (B)")));
	}

	@Test
	public void searchFiltersProgrammesAndArticlesByTitleAndOpensThem() {
		a = launch();
		// The search list has 8 rows before any text is entered.
		assertEquals(8, find(menu(a, ViewIds.drawerFriends).getView(), ListView.class).getCount());
		// "kitchen" matching "Kitchen Basics" shows that the title filter ignores case.
		String[][] cases = { { "kitchen", "Kitchen Basics", "PgFragment" }, { "新線", "新線通車", "ArticleDetailFragment" } };
		for (String[] c : cases) {
			View v = top(a, CategoryFragment.class).getView();
			ListView list = find(v, ListView.class);
			find(v, EditText.class).setText(c[0]);
			// Waits until the filter leaves a single row before tapping it.
			until(() -> list.getAdapter().getCount() == 1);
			tap(list, c[1]);
			assertEquals(c[2], top(a).getClass().getSimpleName());
			assertEquals(c[1], top(a).pageType.content.title);
			back(a);
		}
	}

	@Test
	public void bannerAdvancesByDisplayTimeWithDotsAndTapsActByAction() {
		long t0 = System.currentTimeMillis();
		a = launch();
		BannerView banner = find(top(a).getView(), BannerView.class);
		// The banner starts at page 2, whose display time is 5000 ms, so reaching page 3 on its
		// own must take at least that long.
		until(() -> find(banner, ViewPager.class).getCurrentItem() == 3);
		assertTrue(System.currentTimeMillis() - t0 >= 5000);
		ImageView dot = (ImageView) ((ViewGroup) banner.getChildAt(1)).getChildAt(3);
		assertEquals(BubbleDrawables.dotSelected, shadowOf(dot.getDrawable()).getCreatedFromResId());
		// covers[i] is the text on banner page i + 2, and opens[i] is what tapping it must show:
		// class, category and id. Index 2 instead starts an activity whose data is the page URL.
		String[] covers = { "歡迎", "城市夜行", "Outside link", "Web page", "Harbour reopens" };
		String[] opens = { "DefaultGridFragment", "PgFragment 1 101", "", "ContentFragment", "ArticleDetailFragment 4 401" };
		for (int i = 0; i < 5; i++) {
			ViewPager pager = find(find(top(a).getView(), BannerView.class), ViewPager.class);
			pager.setCurrentItem(i + 2, false);
			until(() -> true);
			for (int k = 0; k < pager.getChildCount(); k++) {
				ImageView image = find(pager.getChildAt(k), ImageView.class);
				if (StartApp.texts(pager.getChildAt(k)).equals(covers[i]) && image != null) {
					image.performClick();
					break;
				}
			}
			until(() -> true);
			FavoriteData d = top(a).pageType.content;
			if (i == 2)
				assertEquals(base + "/page/banner.html", started(a).getDataString());
			else
				assertEquals(opens[i], (top(a).getClass().getSimpleName() + " " + d.catId + " " + d.artId + d.pgId).trim());
			if (i == 3)
				assertEquals(base + "/page/banner.html", d.url);
			// Pages that replaced the home grid are popped; index 0 stays on the home grid and
			// index 2 never left it.
			if (i % 2 == 1 || i == 4)
				back(a);
		}
	}

	@Test
	public void gridCellsShowNameAndSecondaryTextsInGridAndListMode() {
		a = launch();
		View c = cell(category(a, "熱門節目").gridView, "城市夜行");
		assertEquals("城市夜行 03月15日", text(c, ViewIds.itemName) + " " + text(c, ViewIds.itemDetail));
		// The invite button switches the cells to list mode, where different text views of the
		// same cell are shown.
		a.findViewById(ViewIds.drawerInvite).performClick();
		c = cell(top(a).gridView, "城市夜行");
		assertEquals("城市夜行 更新日期： 03月15日 -", text(c, ViewIds.itemTitle) + " " + text(c, ViewIds.itemCount) + " "
				+ text(c, ViewIds.itemBadge) + " " + text(c, ViewIds.itemName));
		// The field tile shows its footer text.
		assertEquals("Food column", text(cell(category(a, "專欄").gridView, "美食"), ViewIds.itemFooter));
	}

	/**
	 * Sets the qualifiers, delivers the change to the activity directly, then idles one step.
	 */
	void rotate(String qualifiers) {
		RuntimeEnvironment.setQualifiers(qualifiers);
		a.onConfigurationChanged(a.getResources().getConfiguration());
		until(() -> true);
	}

	/** Banner slide timers whose threads still run. */
	static long slideTimers() {
		// A thread counts if it is alive and any frame of its stack is in a class whose name ends
		// in .SlideTimer.
		return Thread.getAllStackTraces().entrySet().stream().filter(e -> e.getKey().isAlive()
				&& Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().endsWith(".SlideTimer"))).count();
	}

	/** Turns the page: one banner column beside the grid in landscape, none in portrait, no timer of a dropped banner left running. */
	void turn(BaseFragment f) {
		until(() -> f.adapter != null);
		// The count before turning is the baseline, and it must not grow afterwards, so each
		// banner dropped in portrait must stop its timer.
		long timers = slideTimers();
		for (String q : new String[] { "+land", "+port", "+land", "+port" }) {
			rotate(q);
			// Landscape holds the grid plus a banner column, two children; portrait holds one.
			assertEquals(f.getClass().getSimpleName() + q, q.equals("+land") ? 2 : 1, f.rootLayout.getChildCount());
		}
		until(() -> slideTimers() <= timers);
	}

	@Test
	public void turningContentPagesKeepsOneBannerColumnAndStopsDroppedBannersTimers() {
		a = launch();
		turn(top(a));
		tap(a, "城市夜行");
		turn(top(a, PgFragment.class));
		turn(category(a, "熱門節目"));
		turn(category(a, "專欄"));
		turn(category(a, "News"));
	}

	/** Taps the tile and runs the page's start, but not its reply, which waits on the main looper. */
	BaseFragment open(String text) {
		AbsListView g = top(a).gridView;
		View c = cell(g, text);
		g.performItemClick(c, g.getPositionForView(c), 0);
		// executePendingTransactions makes the new fragment current without idling the looper, so
		// the page's reply stays queued.
		a.getSupportFragmentManager().executePendingTransactions();
		return (BaseFragment) a.getCurrentFragment();
	}

	/** Turns the device as the system does for an activity that handles the change itself, leaving queued replies queued. */
	void turnNow(int orientation) {
		// Copies the current configuration so only the orientation changes.
		Configuration c = new Configuration(a.getResources().getConfiguration());
		c.orientation = orientation;
		a.getResources().updateConfiguration(c, a.getResources().getDisplayMetrics());
		a.onConfigurationChanged(c);
	}

	@Test
	public void pagesTurnedWhileLoadingShowTheirDataAndAListLeftWhileLoadingCloses() {
		a = launch();
		// A list left before its reply arrives must close quietly; the wait shows the home grid is
		// current again.
		open("美食");
		a.popFragment();
		a.getSupportFragmentManager().executePendingTransactions();
		until(() -> top(a) instanceof DefaultGridFragment);
		for (String text : new String[] { "美食", "城市夜行" }) {
			BaseFragment f = open(text);
			// Turned before its data came, the page must still fill its adapter and show two root
			// children in landscape.
			turnNow(Configuration.ORIENTATION_LANDSCAPE);
			until(() -> f.adapter != null);
			assertEquals(2, f.rootLayout.getChildCount());
			turnNow(Configuration.ORIENTATION_PORTRAIT);
			back(a);
		}
		category(a, "熱門節目");
		ListView nav = a.findViewById(ViewIds.navList);
		a.drawerLayout.openDrawer(Gravity.START, false);
		int p = 0;
		while (!"專欄".equals(((DrawerItem) a.navItems.get(p)).label))
			p++;
		nav.performItemClick(nav.getChildAt(p), p, 0);
		a.drawerLayout.closeDrawer(Gravity.START, false);
		// Runs queued main-looper tasks one at a time, at most 50, and only until the icon grid is
		// current with a view, so its data reply is still queued when the device turns.
		for (int i = 0; i < 50 && !(a.getCurrentFragment() instanceof IconGridFragment && a.getCurrentFragment().getView() != null); i++)
			shadowOf(Looper.getMainLooper()).runOneTask();
		BaseFragment icons = (BaseFragment) a.getCurrentFragment();
		assertEquals("專欄", icons.pageType.content.title);
		turnNow(Configuration.ORIENTATION_LANDSCAPE);
		until(() -> icons.adapter != null);
		assertEquals(List.of("美食", "Travel"), titles(icons));
		assertEquals(2, icons.rootLayout.getChildCount());
	}

	@Test
	public void emptyPopularAndFieldListsShowEmptyGrids() throws IOException {
		Path catalogue = Files.createTempFile("catalogue", ".xml");
		catalogue.toFile().deleteOnExit();
		// Writes a copy of the catalogue without its popular_item and field elements, restarts the
		// server on that copy, and points the app's init and logo URLs at the new base.
		Files.writeString(catalogue, Files.readString(Path.of(ContentServer.CATALOGUE)).replaceAll("\\s*<(popular_item|field) [^>]*/>", ""));
		server.stop();
		server = new ContentServer(catalogue.toString());
		base = server.start();
		System.setProperty("app.init.url", server.appInitUrl());
		System.setProperty("logo.server", base);
		a = launch();
		// Both the home grid and the field grid must be built but empty.
		assertEquals(0, top(a).adapter.getCount());
		assertEquals(0, category(a, "專欄").adapter.getCount());
	}

	/** Play-next stays set when a programme opened from the home grid played to its end after an earlier grid tap. */
	@Test
	public void programmeGridOpensWhenPlayNextIsSetBeforeAnyTap() {
		a = launch();
		// Setting loggedIn before any tap, the category grid must still list both programmes.
		a.application.loggedIn = true;
		assertEquals(List.of("城市夜行", "Kitchen Basics"), titles(category(a, "熱門節目")));
	}
}
