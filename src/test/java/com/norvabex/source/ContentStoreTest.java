/*
 * Robolectric tests that drive MainActivity against the test server and check the history,
 * favourites, discussions and sort screens, then exercise RecordStore, FavoriteStore and
 * BannerView directly. The waiting and lookup helpers (until, top, tap, cell, titles, back, menu,
 * category) come statically from ContentTest. post and asMe talk to the server over HTTP to set up
 * state that the screens then show. Every UI step waits on an explicit condition before asserting,
 * so no test depends on timing alone.
 */
package com.norvabex.source;

import static com.norvabex.source.ContentTest.*;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvabex.lib.webview.ControlBar;
import com.norvabex.lib.webview.WebPageContainer;
import com.norvabex.source.adapter.FavoriteData;
import com.norvabex.source.adapter.GridItem;
import com.norvabex.source.article.ArticleDetailFragment;
import com.norvabex.source.banner.BannerView;
import com.norvabex.source.cache.FavoriteStore;
import com.norvabex.source.cache.RecordStore;
import com.norvabex.source.message.MessageFragment;
import com.norvabex.source.pgContent.PgFragment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** History, favourites and my discussions, and the store, sort and banner rules the content jobs rest on. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ContentStoreTest extends ServerTestBase {
	MainActivity a;

	/**
	 * Sends a form POST and returns the reply body. kv alternates names and values, and each value
	 * is URL-encoded. The body begins with '&', e.g. post(u, "a", "1") sends "&a=1". Any failure
	 * becomes a RuntimeException, so a failed setup call stops the test at once.
	 */
	static String post(String url, String... kv) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setDoOutput(true);
			StringBuilder b = new StringBuilder();
			for (int i = 0; i < kv.length; i += 2)
				b.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
			try (OutputStream o = c.getOutputStream()) {
				o.write(b.toString().getBytes(UTF_8));
			}
			// Reading the input stream sends the request and throws for an error status, which the
			// catch turns into a test failure.
			return new String(c.getInputStream().readAllBytes(), UTF_8);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** A request to the server as the app's user. */
	static String asMe(MainActivity a, String path, String... kv) {
		// The user id and token are appended after the caller's pairs, so the request carries both
		// the fields and the app's current login.
		List<String> l = new ArrayList<>(List.of(kv));
		l.addAll(List.of("user_id", a.application.getAppUserId(), "token", a.application.getToken()));
		return post(a.application.getDomain() + path, l.toArray(new String[0]));
	}

	/**
	 * Compares the empty-state view's text and visibility as one joined string, e.g. the message
	 * followed by 0 for View.VISIBLE, so one assertion checks both; then it goes back.
	 */
	void emptySays(String text) {
		TextView empty = find(top(a).getView(), TextView.class);
		assertEquals(text + View.VISIBLE, empty.getText().toString() + empty.getVisibility());
		back(a);
	}

	/**
	 * Long-presses the cell through the grid's own listener and checks the confirmation message.
	 * It then presses the positive button (-1 is DialogInterface.BUTTON_POSITIVE) and waits for
	 * the toast that reports the deletion.
	 */
	void longPressDeletes(String title) {
		BaseFragment f = top(a);
		View c = cell(f.gridView, title);
		f.gridView.getOnItemLongClickListener().onItemLongClick(f.gridView, c, f.gridView.getPositionForView(c), 0);
		assertEquals("確認刪除記錄？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
		until(() -> "資料已刪除！".equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Builds a minimal GridItem with catId and isMount both "1". setPgArtId receives the mode; the
	 * store tests read mode "1" items back through pgId and mode "4" items through artId.
	 */
	static GridItem item(String mode, String id, String title) {
		GridItem i = new GridItem();
		i.content.mode = mode;
		i.content.catId = i.content.isMount = "1";
		i.content.setPgArtId(mode, id);
		i.content.title = title;
		return i;
	}

	@Test
	public void historyListsNewestFirstReopensAndDeletesOnLongPress() {
		a = launch();
		menu(a, ViewIds.drawerIconList);
		emptySays("目前沒有歷史記錄喔！");
		GridItem watched = item("1", "101", "城市夜行");
		watched.content.ep = 1;
		watched.content.seekTo = 125000;
		// The old fixed updateTime puts this record behind any page opened now, so the article
		// opened next must list first.
		watched.content.updateTime = "2014-01-01 00:00:00";
		RecordStore store = new RecordStore(a);
		store.open();
		store.insertRecord(watched);
		store.close();
		// Opening the article writes its history record. The wait on updateTime makes sure that
		// record exists before going back.
		tap(a, "夜市小吃");
		until(() -> top(a).pageType.content.updateTime.length() > 0);
		back(a);
		BaseFragment h = menu(a, ViewIds.drawerIconList);
		assertEquals(List.of("夜市小吃", "城市夜行"), titles(h));
		// Worked example: ep 1 is shown as 第2集, one above the stored value, and seekTo 125000 ms
		// is shown as 2分 5秒, since 125 s is 2 min 5 s.
		assertEquals("第2集 - 2分 5秒", ((GridItem) h.adapter.items.get(1)).content.infoValue);
		longPressDeletes("夜市小吃");
		assertEquals(List.of("城市夜行"), titles(h));
		tap(a, "城市夜行");
		// Tapping the history row reopens the programme with the id stored in the record.
		assertEquals("101", top(a, PgFragment.class).pageType.content.pgId);
	}

	@Test
	public void favouritesListNewestFirstReopenAndDeleteOnLongPress() {
		a = launch();
		menu(a, ViewIds.drawerPgList);
		emptySays("目前沒有最愛記錄喔！");
		tap(a, "城市夜行");
		tap(a, "加入最愛");
		back(a);
		// Opens the article and waits until its last column has children. Control bar view 5 then
		// shows the column, and its view 2 adds the article to favourites.
		tap(a, "Harbour reopens");
		ViewGroup page = find(top(a, ArticleDetailFragment.class).getView(), WebPageContainer.class);
		ViewGroup column = (ViewGroup) page.getChildAt(page.getChildCount() - 1);
		until(() -> column.getChildCount() > 0);
		find(page, ControlBar.class).findViewById(5).performClick();
		column.findViewById(2).performClick();
		back(a);
		// The article was added after the programme and lists first.
		assertEquals(List.of("Harbour reopens", "城市夜行"), titles(menu(a, ViewIds.drawerPgList)));
		tap(a, "城市夜行");
		FavoriteData d = top(a, PgFragment.class).pageType.content;
		// The reopened programme keeps category 1 and id 101 from the favourite record.
		assertEquals("1 101", d.catId + " " + d.pgId);
		back(a);
		longPressDeletes("Harbour reopens");
		assertEquals(List.of("城市夜行"), titles(top(a)));
		tap(a, "城市夜行");
		// After the article is deleted, the remaining favourite still opens its programme page.
		top(a, PgFragment.class);
	}

	@Test
	public void myDiscussionsListTheThreadsIWroteInAndOpenTheirBoards() {
		a = launch();
		// One message on programme 101 and one on article 301, both as the app's user, so the
		// discussions list has two threads.
		asMe(a, "/forum_blog_leave_msg.php", "pg_id", "101", "msg", "好看");
		asMe(a, "/forum_blog_leave_msg.php", "art_id", "301", "msg", "想吃");
		BaseFragment f = menu(a, ViewIds.drawerSettings);
		until(() -> f.adapter != null);
		// The article thread, written second, lists first.
		assertEquals(List.of("夜市小吃", "城市夜行"), titles(f));
		FavoriteData d = ((GridItem) f.adapter.items.get(1)).content;
		// The programme row joins its label, its message count of 1 and the text of the message.
		assertEquals("留言數： 1 筆留言 好看", d.infoLabel + " " + d.infoValue + " " + d.summary);
		tap(a, "城市夜行");
		assertEquals("101", top(a, MessageFragment.class).pageType.content.pgId);
	}

	/**
	 * Joins each item's title with its label and value, e.g. "Kitchen Basics 總集數：2集完結", the form
	 * the sort assertions compare against.
	 */
	static String shown(BaseFragment f) {
		List<String> l = new ArrayList<>();
		for (Object o : f.adapter.items)
			l.add(((GridItem) o).content.title + " " + ((GridItem) o).content.infoLabel + ((GridItem) o).content.infoValue);
		return String.join(", ", l);
	}

	/** Taps the child of the drawer's sort group. */
	void sort(int i) {
		// Walks the sort row's views breadth-first, appending each view's children to all while
		// the loop runs, and collects every clickable view in visiting order; i indexes that list.
		List<View> children = new ArrayList<>();
		List<View> all = new ArrayList<>(List.of(((ListView) a.findViewById(ViewIds.navList)).getChildAt(0)));
		for (int k = 0; k < all.size(); k++) {
			if (all.get(k).hasOnClickListeners())
				children.add(all.get(k));
			for (int j = 0; all.get(k) instanceof ViewGroup && j < ((ViewGroup) all.get(k)).getChildCount(); j++)
				all.add(((ViewGroup) all.get(k)).getChildAt(j));
		}
		children.get(i).performClick();
		// A condition that is always true just idles the main looper for one 20 ms step, so the
		// click's work runs.
		until(() -> true);
	}

	@Test
	public void sortStatesOrderOrFilterProgrammesAndOrderArticlesWithTheirLabels() {
		// Two views each of programme 102 and article 401, plus one like of each by user 9001,
		// give these items the counts the view and like sorts compare.
		for (int i = 0; i < 2; i++) {
			post(base + "/log_user_view.php", "pg_id", "102");
			post(base + "/request_art_web.php", "art_id", "401");
		}
		post(base + "/update_pg_like.php", "user_id", "9001", "token", "tok-9001", "pg_id", "102", "state", "1");
		post(base + "/update_art_like.php", "user_id", "9001", "token", "tok-9001", "art_id", "401", "state", "1");
		a = launch();
		category(a, "熱門節目");
		String[] programmes = { "城市夜行 更新日期：03月15日, Kitchen Basics 更新日期：12月20日",
				"Kitchen Basics 觀看人次：2人觀看, 城市夜行 觀看人次：0人觀看", "Kitchen Basics 按讚人次：1個讚, 城市夜行 按讚人次：0個讚",
				"Kitchen Basics 總集數：2集完結", "城市夜行 總集數：目前 2集" };
		// programmes[s] is the expected list for sort state s. States 0 to 2 reorder by update
		// date, views and likes. States 3 and 4 each keep one programme, chosen by its
		// episode-count label.
		for (int s : new int[] { 2, 0, 1, 3, 4 }) {
			sort(s);
			assertEquals(programmes[s], shown(top(a)));
			// The filtered grid of state 3 still opens its programme.
			if (s == 3) {
				tap(a, "Kitchen Basics");
				assertEquals("102", top(a, PgFragment.class).pageType.content.pgId);
				back(a);
			}
		}
		category(a, "News");
		String[] articles = { "新線通車 更新日期：03月12日, Harbour reopens 更新日期：03月10日",
				"Harbour reopens 觀看人次：2人觀看, 新線通車 觀看人次：0人觀看", "Harbour reopens 按讚人次：1個讚, 新線通車 按讚人次：0個讚" };
		// Articles have only the first three states.
		for (int s : new int[] { 2, 0, 1 }) {
			sort(s);
			assertEquals(articles[s], shown(top(a)));
		}
	}

	@Test
	public void recordStoreKeysByKindAndIdUpdatesInPlaceListsNewestFirstAndDeletes() {
		RecordStore s = new RecordStore(RuntimeEnvironment.getApplication());
		s.open();
		GridItem pg = item("1", "101", "城市夜行"), art = item("4", "101", "夜市小吃");
		// The article's later time lists it before the programme.
		pg.content.updateTime = "2014-01-01 10:00:00";
		art.content.updateTime = "2014-01-02 10:00:00";
		s.insertRecord(pg);
		s.insertRecord(art);
		assertEquals(List.of("夜市小吃", "城市夜行"), titles(s.queryAll()));
		pg.content.ep = 2;
		pg.content.part = 1;
		pg.content.seekTo = 65000;
		pg.content.updateTime = "2014-01-03 10:00:00";
		// The update gives the programme a newer time, which moves it to the front. Both items use
		// id 101 under different kinds and stay separate rows.
		s.updateRecord(pg);
		Vector<GridItem> all = s.queryAll();
		assertEquals(List.of("城市夜行", "夜市小吃"), titles(all));
		// Worked example: ep 2 and part 1 are shown as 第3集 第2段, each one above the stored value,
		// and 65000 ms is shown as 1分 5秒.
		assertEquals("101 第3集 第2段 - 1分 5秒", all.get(0).content.pgId + " " + all.get(0).content.infoValue);
		assertEquals("101", all.get(1).content.artId);
		// The lookups end with the kind: "1" finds the programme with its saved 65000 ms, and "4"
		// finds the article, whose position was never set.
		assertEquals(65000, s.queryRecordByEp("2", "101", "1", "1", "1").content.seekTo);
		assertEquals(0, s.queryRecord("", "101", "1", "1", "4").content.seekTo);
		s.deleteRecord(all.get(0));
		assertEquals(List.of("夜市小吃"), titles(s.queryAll()));
		// After the programme is deleted its lookup returns null, while the article with the same
		// id remains.
		assertNull(s.queryRecord("", "101", "1", "1", "1"));
		s.close();
	}

	@Test
	public void favoriteStoreKeysByKindAndIdListsNewestFirstAndDeletes() {
		FavoriteStore s = new FavoriteStore(RuntimeEnvironment.getApplication());
		s.open();
		FavoriteData pg = item("1", "101", "城市夜行").content, art = item("4", "101", "夜市小吃").content;
		s.insert(pg);
		s.insert(art);
		// find tells the two items apart although both have id 101, because their modes differ.
		assertEquals("城市夜行 夜市小吃", s.find(pg).title + " " + s.find(art).title);
		Vector all = s.queryAll();
		assertEquals(List.of("夜市小吃", "城市夜行"), titles(all));
		// The newest favourite, the article, reads its id back through artId, and the programme
		// reads its id through pgId.
		assertEquals("101 101", ((GridItem) all.get(0)).content.artId + " " + ((GridItem) all.get(1)).content.pgId);
		s.delete(pg);
		// After deletion find returns null for the programme, while the article stays listed.
		assertNull(s.find(pg));
		assertEquals(List.of("夜市小吃"), titles(s.queryAll()));
		s.close();
	}

	@Test
	public void bannerPagesLoopThroughTheirCopiesKeepingDisplayTimeAndDotInStep() {
		a = launch();
		BannerView b = find(top(a).getView(), BannerView.class);
		// With the timer stopped, only the steps below move the pager.
		b.timer.stop();
		ViewPager p = find(b, ViewPager.class);
		// Real pages run from 2 to last = n - 2. Setting page 1 settles on last, and 0 or n - 1
		// settle on 2, so the outer pages act as copies that return the pager into that range;
		// showNext from last wraps to 2.
		int n = p.getAdapter().getCount(), last = n - 2;
		// go to page, then the page and display time it settles on; -1 is showNext
		int[][] steps = { { last, last, 6000 }, { -1, 2, 5000 }, { 1, last, 6000 }, { 4, 4, 4000 }, { n - 1, 2, 5000 },
				{ 3, 3, 5000 }, { 0, 2, 5000 } };
		for (int[] s : steps) {
			if (s[0] < 0)
				b.showNext();
			else
				p.setCurrentItem(s[0], false);
			until(() -> p.getCurrentItem() == s[1]);
			assertEquals(s[2], b.getDisplayTime());
			// Dots 2 to n - 2 match the real pages, and only the dot of the settled page may use
			// the selected drawable.
			for (int k = 2; k < n - 1; k++)
				assertEquals(k == s[1] ? BubbleDrawables.dotSelected : BubbleDrawables.dotNormal, shadowOf(
						((ImageView) ((ViewGroup) b.getChildAt(1)).getChildAt(k)).getDrawable()).getCreatedFromResId());
		}
	}
}
