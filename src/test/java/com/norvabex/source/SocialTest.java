/*
 * Runs end-to-end scenarios for Facebook login, push notifications, friends, chat, the message
 * board and the message overlay on the player, all against the server from ServerTestBase. Each
 * test calls start, then uses the SocialSteps helpers to seed the server as other users (9001,
 * 9002, 9003 and guests) before or while the local user works the screens. Screens are compared as
 * whole lists of tile or row strings, so any extra, missing or reordered item fails. Server state
 * is checked through server.user or by requests made as another user. server.failNext makes only
 * the next call to one endpoint fail with a given code, to drive the error paths.
 */
package com.norvabex.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Session;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvabex.source.adapter.GridItem;
import com.norvabex.source.cache.SayhiStore;
import com.norvabex.source.chat.ChatFragment;
import com.norvabex.source.friend.FriendListFragment;
import com.norvabex.source.login.FacebookLoginFragment;
import com.norvabex.source.message.EditMsgActivity;
import com.norvabex.source.message.MessageFragment;
import com.norvabex.source.pgContent.PgHeaderImageView;
import com.norvabex.source.util.ResourceUtil;
import com.norvabex.source.video.VlcPlayer;

import java.util.List;
import java.util.Map;
import java.util.Vector;

import me.maxwin.view.XListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

public class SocialTest extends SocialSteps {

	@Test
	public void facebookLoginLinksTheAccountAndLogoutUnlinksIt() {
		start();
		a.findViewById(ViewIds.drawerFavorites).performClick();
		FacebookLoginFragment login = page(FacebookLoginFragment.class);
		Button button = find(login.getView(), Button.class);
		// Before any sign-in, the button shows the login label.
		assertEquals("登入Facebook", button.getText().toString());
		// a failed save leaves the user logged out and closes the loading dialog
		server.failNext("/update_user_info.php", "201");
		Session.signInForTest(FB, "Tester");
		// Keeps the dialog object shown so far; the wait below can then tell when the click has
		// put up a new one, because the old one may already be closed.
		ProgressDialog shown = login.loadingDialog;
		button.performClick();
		idleUntil(() -> login.loadingDialog != shown && !login.loadingDialog.isShowing());
		// After the failed save the app holds no Facebook id.
		assertEquals("", app.getFacebookUsersId());

		Session.signInForTest(FB, "Tester");
		button.performClick();
		idleUntil(() -> FB.equals(app.getFacebookUsersId()) && !login.loadingDialog.isShowing());
		assertEquals("登出Facebook", button.getText().toString());
		assertEquals("Tester", app.getFacebookUserName());
		Map<String, String> me = server.user(app.getAppUserId());
		// After a successful save, the server's record holds network 2, the Facebook id and the
		// session's name as the nick name.
		assertEquals("2|" + FB + "|Tester", me.get("social_network") + "|" + me.get("social_network_id") + "|" + me.get("nick_name"));
		// The avatar is loaded from the Graph picture URL; startsWith allows a query string after
		// it.
		assertTrue(ImageLoader.getInstance().getLoadingUriForView(a.fbImageView).startsWith("https://graph.facebook.com/" + FB + "/picture"));
		// reopened, the page takes the nick name that request_user_info now gives
		a.findViewById(ViewIds.drawerFavorites).performClick();
		FacebookLoginFragment again = page(FacebookLoginFragment.class);
		assertEquals("Tester", app.getNickName());

		Button logout = find(again.getView(), Button.class);
		logout.performClick();
		// The wait is on the Facebook user name being cleared and the logout dialog being closed.
		idleUntil(() -> app.getFacebookUserName().isEmpty() && !again.loadingDialog.isShowing());
		assertEquals("", app.getFacebookUsersId());
		assertEquals("登入Facebook", logout.getText().toString());
		me = server.user(app.getAppUserId());
		// Logging out returns the server's record to network 1 with an empty id.
		assertEquals("1|", me.get("social_network") + "|" + me.get("social_network_id"));
	}

	@Test
	public void loginPageWhoseUserInfoFailsClosesItsLoadingAndStillSignsIn() {
		start();
		// Only the request_user_info made when the login page opens fails; the sign-in must still
		// finish, and fbLogin waits for its closed loading dialog.
		server.failNext("/request_user_info.php", "201");
		fbLogin();
		assertEquals("Tester", app.getFacebookUserName());
	}

	@Test
	public void eachPushNotificationOpensItsOwnPageAndAPushWithNoTypeIsDropped() throws Exception {
		start();
		// A push without push_type must post nothing, so only the two typed pushes are counted
		// below.
		push(a, false, "message", "no type");
		push(a, false, "push_type", "1", "cat_id", "1", "is_mount", "1", "pg_id", "101", "action_type", "1", "message", "新留言", "ep_name", "城市夜行");
		push(a, false, "push_type", "2", "user_id", "9002", "user_name", "Alice", "social_network", "2", "social_network_id", "100000000009002", "message", "hi");
		NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(2, shadowOf(nm).size());
		// Notification 1 belongs to the type-1 push and notification 2 to the type-2 push. Their
		// content intents are fired as a tap would fire them.
		shadowOf(nm).getNotification(1).contentIntent.send();
		// The intent is started from the application, so it is read from the application's shadow,
		// not the activity's.
		Intent news = shadowOf(app).getNextStartedActivity();
		assertTrue(news.getBooleanExtra("openPg", false));
		assertEquals("101", news.getStringExtra("pg_id"));
		shadowOf(nm).getNotification(2).contentIntent.send();
		assertEquals("9002", shadowOf(app).getNextStartedActivity().getStringExtra("sayhiroom_id"));
	}

	@Test
	public void friendListShowsEachStateAfterTheAddTile() {
		start();
		fbLogin();
		String me = app.getAppUserId();
		// 9001 invites the local user (incoming), the local user invites 9002 (pending) and 9003
		// accepts, so each friend state appears once.
		invite("9001", FB);
		invite(me, "100000000009002");
		invite(me, "100000000009003");
		as("9003", "/update_friend_status.php", "user_id_friend", me, "is_agree", "1");
		FriendListFragment f = friends();
		// Order on screen: the add tile, the incoming invite with its "add you!" status, the
		// pending invite marked Waiting, then the accepted friend with no visible status.
		assertEquals(List.of("|", "小明|小明 add you!", "Alice|Waiting", "阿華|"), tiles(f));
		GridItem add = (GridItem) f.adapter.items.get(0);
		// The add tile has empty text, so it is checked through its state value and drawable
		// instead.
		assertEquals(4, add.content.friendState);
		assertEquals(ResourceUtil.getDrawableId(a, "friend_add"), add.content.imageResId);
	}

	@Test
	public void invitesAreAcceptedDeclinedRemovedAndSent() {
		start();
		fbLogin();
		invite("9001", FB);
		invite("9002", FB);
		FriendListFragment f = friends();
		assertEquals(List.of("|", "小明|小明 add you!", "Alice|Alice add you!"), tiles(f));
		// An inviter's tile opens the invited dialog. Its confirm button accepts, and a second
		// dialog, tagged invite, reports the result.
		tap(f, 1);
		assertEquals("小明" + a.getString(StringRes.inviteReceivedSuffix), answer("friendDialogFragment_invited", ViewIds.confirmButton));
		assertEquals("小明" + a.getString(StringRes.friendAddedSuffix), answer("friendDialogFragment_invite", ViewIds.cancelButton));
		// Once accepted, the tile loses its status text.
		idleUntil(() -> tiles(f).equals(List.of("|", "小明|", "Alice|Alice add you!")));

		tap(f, 2);
		// Cancel on the invited dialog declines the invite, and the dialog that follows reports
		// it.
		answer("friendDialogFragment_invited", ViewIds.cancelButton);
		assertEquals(a.getString(StringRes.declinePrefix) + "Alice" + a.getString(StringRes.declineSuffix), answer("friendDialogFragment_invite", ViewIds.cancelButton));
		idleUntil(() -> tiles(f).equals(List.of("|", "小明|")));

		// a long press the grid does not consume is followed by a click on the same tile
		f.gridView.getOnItemLongClickListener().onItemLongClick(f.gridView, null, 1, 0);
		tap(f, 1);
		// On a friend's tile, the first dialog's confirm asks for removal and the second dialog
		// reports it.
		answer("friendDialogFragment_invite", ViewIds.confirmButton);
		assertEquals(a.getString(StringRes.removedPrefix) + "小明", answer("friendDialogFragment_invite", ViewIds.cancelButton));
		// After removal only the add tile is left.
		idleUntil(() -> tiles(f).equals(List.of("|")));

		// The add tile opens the search dialog; its button stays disabled until text is entered.
		tap(f, 0);
		View search = dialog("friendDialogFragment_search").getView();
		View button = search.findViewById(ViewIds.searchButton);
		assertFalse(button.isEnabled());
		((EditText) search.findViewById(ViewIds.searchInput)).setText("阿");
		button.performClick();
		ListView results = search.findViewById(ViewIds.resultList);
		idleUntil(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
		assertEquals("阿華", ((TextView) results.getAdapter().getView(0, null, results).findViewById(ViewIds.rowName)).getText().toString());
		// Tapping a search result sends an invite to that user.
		results.performItemClick(null, 0, 0);
		assertEquals(a.getString(StringRes.inviteSent), answer("friendDialogFragment_invite", ViewIds.cancelButton));
		idleUntil(() -> tiles(f).equals(List.of("|", "阿華|Waiting")));
	}

	@Test
	public void chatFetchesAcknowledgesStoresSendsAndReloadsOnPush() {
		start();
		// The friendship exists before the two messages are queued, so chat receives both.
		befriend9001();
		say("你好");
		say("在嗎?");
		ChatFragment c = chat();
		assertEquals("小明", ((TextView) a.findViewById(ViewIds.titleText)).getText().toString());
		idleUntil(() -> rows(c).equals(List.of("<你好", "<在嗎?")));
		send(c, "hello");
		// The user's own message is added on the right at once, after the friend's two.
		assertEquals(List.of("<你好", "<在嗎?", "hello>"), rows(c));
		// 9001 can fetch the sent message from the server.
		assertTrue(as("9001", "/request_talking.php", "user_id_friend", app.getAppUserId()).contains("talking_msg=\"hello\""));

		// a say-hi push for the open room, the app in the foreground, reloads the chat
		say("again");
		sayHiPush("again");
		// The push must reload the open chat until the fourth row arrives.
		idleUntil(() -> rows(c).size() == 4);
		assertEquals("<again", rows(c).get(3));

		// each message is stored once; reopened, the chat shows the room from the store
		ChatFragment reopened = chat();
		// The reopened chat shows all four messages, including the user's own, in the order they
		// were sent.
		assertEquals(List.of("<你好", "<在嗎?", "hello>", "<again"), rows(reopened));
		SayhiStore store = new SayhiStore(a);
		// The store is opened before the query and closed after it.
		store.open();
		Vector<GridItem> stored = store.querySayhi("", "9001");
		store.close();
		assertEquals(4, stored.size());
		// Rows 0 and 2 are the first received and the first sent message, stored under the
		// sender's name and the local nick name.
		assertEquals("小明|" + app.getNickName(), stored.get(0).content.userName + "|" + stored.get(2).content.userName);
	}

	@Test
	public void ownChatMessagesAreThoseUnderTheFacebookNameOrTheNickName() {
		start();
		befriend9001();
		// "one" is sent before the Facebook login, under the nick name. It still shows on the
		// right afterwards, next to "three" sent under the Facebook name.
		send(chat(), "one");
		fbLogin();
		say("two");
		ChatFragment c = chat();
		send(c, "three");
		assertEquals(List.of("one>", "<two", "three>"), rows(c));
	}

	@Test
	public void boardListsNewestFirstRefreshesOnPullAndHasItsInputInPortraitOnly() {
		start();
		leave("9001", "first");
		leave("9002", "second");
		MessageFragment m = board();
		// The system welcome row comes first, then the messages newest first.
		assertEquals(List.of("系統管理員:|歡迎留言：城市夜行", "Alice:|second", "小明:|first"), rows(m));
		assertEquals("城市夜行", ((TextView) m.getView().findViewById(ViewIds.title_text)).getText().toString());
		// The input's hint is the local nick name followed by a colon.
		assertEquals(app.getNickName() + ":", find(m.getView(), EditText.class).getHint().toString());

		leave("9003", "third");
		XListView list = find(m.getView(), XListView.class);
		// A single downTime serves all four events: a downward drag from y 10 to y 400 through the
		// middle of the list, which the test counts on to pull and refresh.
		long t = SystemClock.uptimeMillis();
		for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 20}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}})
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], list.getWidth() / 2, e[1], 0));
		idleUntil(() -> rows(m).size() == 4);
		// The new message appears right after the system row.
		assertEquals("阿華:|third", rows(m).get(1));

		View bar = m.getView().findViewById(ViewIds.input_layout);
		assertEquals(View.VISIBLE, bar.getVisibility());
		landscape();
		// Turning to landscape hides the input bar of the board.
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void leavingAMessageShowsItAtTheTopAndReloadsTheBoard() {
		start();
		leave("9001", "first");
		MessageFragment m = board();
		EditText input = find(m.getView(), EditText.class);
		View send = m.getView().findViewById(ViewIds.send_button);
		// A message made only of blanks raises an alert instead of being sent.
		type(input, " ");
		send.performClick();
		assertEquals("請輸入留言訊息", alert());

		type(input, "hi there");
		// Keeps the current adapter, so the wait below can see when the board has reloaded.
		ListAdapter shown = find(m.getView(), XListView.class).getAdapter();
		send.performClick();
		List<String> expected = List.of("系統管理員:|歡迎留言：城市夜行", app.getNickName() + ":|hi there", "小明:|first");
		// The message appears second at once, before any reload, and the input is cleared.
		assertEquals(expected, rows(m));
		assertEquals("", input.getText().toString());
		idleUntil(() -> find(m.getView(), XListView.class).getAdapter() != shown);
		// The reloaded board shows the same rows in the same order.
		assertEquals(expected, rows(m));
		assertTrue(as("9001", "/forum_article_list.php", "pg_id", "101").contains("msg=\"hi there\""));
	}

	@Test
	public void addingAnAuthorAsFriendChecksBothAccountsThenInvites() {
		start();
		leave("9001", "from 小明");
		// app_start for another device returns a new user_id. (?s) lets .* cross line breaks, and
		// the group captures the digits inside user_id="…".
		String guest = post("/app_start.php", "uid", "another phone").replaceAll("(?s).*user_id=\"(\\d+)\".*", "$1");
		leave(guest, "from a guest");
		// Rows are system, guest, 9001, so row 2 is 9001's. Without a Facebook login the user gets
		// an alert instead.
		avatar(board(), 2, 2).performClick();
		assertEquals("登入FB後才能使用加入好友功能喔！", alert());

		fbLogin();
		// Back leaves the login page and returns to the board.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		MessageFragment m = page(MessageFragment.class);
		// the board reloads after Back: its list gets an adapter when the data is in
		idleUntil(() -> find(m.getView(), XListView.class).getAdapter() != null);
		type(find(m.getView(), EditText.class), "mine");
		m.getView().findViewById(ViewIds.send_button).performClick();
		idleUntil(() -> rows(m).get(1).equals("Tester:|mine"));
		// The guest's row shows the guest name prefix followed by the id from app_start.
		assertEquals(List.of("系統管理員:|歡迎留言：城市夜行", "Tester:|mine", "訪客" + guest + ":|from a guest", "小明:|from 小明"), rows(m));
		// rows drawn in recycled rows answer for their own author
		avatar(m, 1, 0).performClick();
		assertEquals("不能加自己好友！", alert());
		avatar(m, 2, 3).performClick();
		assertEquals("對方沒有登入ＦＢ喔！", alert());
		avatar(m, 3, 1).performClick();
		// The first dialog is confirmed. The second has no confirm button and reports the invite
		// sent.
		assertEquals(a.getString(StringRes.RESPOND_PREFIX) + "小明" + a.getString(StringRes.RESPOND_SUFFIX), answer("friendDialogFragment_invite", ViewIds.confirmButton));
		DialogFragment sent = dialog("friendDialogFragment_invite");
		assertEquals(View.GONE, sent.getView().findViewById(ViewIds.confirmButton).getVisibility());
		assertEquals(a.getString(StringRes.INVITE_PREFIX) + "小明" + a.getString(StringRes.INVITE_SUFFIX), answer("friendDialogFragment_invite", ViewIds.cancelButton));
		// After the dialogs close, the friend list is current and shows a pending invite to 9001.
		assertEquals(List.of("|", "小明|Waiting"), tiles(page(FriendListFragment.class)));
	}

	@Test
	public void overlayOnThePlayerListsOldestFirstSendsAndRefreshesTheListUnderTheVideo() {
		start();
		leave("9001", "first");
		leave("9002", "second");
		// Every data source reports 60000 ms of media with no preparation delay, so the player can
		// start.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		find(programme().getView(), PgHeaderImageView.class).getPlayButton().performClick();
		VlcPlayer player = started(a, VlcPlayer.class);
		ListView under = find(player.findViewById(R.id.msg_layout), XListView.class);
		// The list under the video must fill before the overlay opens, so that the later count of
		// five shows the reload.
		idleUntil(() -> under.getAdapter() != null && under.getAdapter().getCount() == 4);
		player.findViewById(R.id.edit_button).performClick();
		View overlay = started(player, EditMsgActivity.class).getWindow().getDecorView();
		ListView list = find(overlay, ListView.class);
		idleUntil(() -> list.getAdapter() != null);
		// The overlay lists only the two messages, oldest first, with no system row.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("小明: first", StartApp.texts(list.getAdapter().getView(0, null, list)));
		assertEquals("Alice: second", StartApp.texts(list.getAdapter().getView(1, null, list)));

		find(overlay, EditText.class).setText("from the sofa");
		find(overlay, ImageButton.class).performClick();
		// The sent message is added at the end of the overlay's list at once.
		assertEquals(app.getNickName() + ": from the sofa", StartApp.texts(list.getAdapter().getView(2, null, list)));
		// The list under the video reloads with one more entry, and its row 2 is the local user's.
		idleUntil(() -> under.getAdapter().getCount() == 5);
		assertEquals(app.getNickName() + ":", ((TextView) under.getAdapter().getView(2, null, under).findViewById(ViewIds.name_text)).getText().toString());
	}
}
