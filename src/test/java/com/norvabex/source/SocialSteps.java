/*
 * Gives SocialTest a set of user actions and server-side events to build scenarios from. start
 * launches MainActivity and keeps it and its application in the fields a and app, which every
 * later step reads, so start must run first in each test. Steps that act for other phones go
 * through post, which builds a form body, sends it to the server at base and fails the test unless
 * the reply reports success; as adds a user's id and the token the server holds for that user.
 * Screen steps click drawer entries or tiles, then wait through page, dialog or idleUntil until
 * loading has settled. Readers such as tiles and rows turn adapter views into short strings, so a
 * test can compare a whole screen with one assertEquals.
 */
package com.norvabex.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Session;
import com.norvabex.source.chat.ChatFragment;
import com.norvabex.source.friend.FriendListFragment;
import com.norvabex.source.login.FacebookLoginFragment;
import com.norvabex.source.message.MessageFragment;
import com.norvabex.source.pgContent.PgFragment;
import com.norvabex.source.push.PushSayHiHandler;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** What a user of the social pages does, and what other phones send to the server, for SocialTest. */
abstract class SocialSteps extends ServerTestBase {
	/**
	 * The Facebook id the local user signs in with; fbLogin and the login test wait until
	 * app.getFacebookUsersId() equals it.
	 */
	static final String FB = "100000000001234";
	/**
	 * Null until start runs, so any step that touches the screen needs start first.
	 */
	MainActivity a;
	AAGApplication app;

	void start() {
		a = launch();
		// app is read from the launched activity, so the steps and the assertions work on the same
		// application object.
		app = a.application;
		// a device always reports the app's signature (FacebookLoginFragment.onCreate hashes it)
		shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).signatures = new Signature[] {new Signature("00")};
	}

	/** Posts a form to the server, as another phone would; returns the reply. */
	String post(String path, String... kv) {
		// Checked IOExceptions are wrapped in RuntimeException, so callers need no throws clause,
		// including the idleUntil condition in chat that posts on every poll.
		try {
			// Every body starts with os=android and adds each pair as &key=value, with only the
			// value URL-encoded. For example, post("/x", "pg_id", "101", "msg", "a b") sends
			// os=android&pg_id=101&msg=a+b.
			StringBuilder b = new StringBuilder("os=android");
			// kv alternates keys and values; an odd length makes kv[i + 1] throw
			// ArrayIndexOutOfBoundsException on the last key.
			for (int i = 0; i < kv.length; i += 2)
				b.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
			// path is appended to base as it stands, so it must begin with a slash.
			HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
			// With setDoOutput set, HttpURLConnection sends the body as a POST.
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(b.toString().getBytes(StandardCharsets.UTF_8));
			}
			// Opening the input stream completes the request; an HTTP error status makes it throw
			// IOException, which is wrapped below.
			try (InputStream in = c.getInputStream()) {
				String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				// Any error_code other than "000" fails the test and shows the whole reply, so no
				// step ever returns an error reply.
				assertTrue(reply, reply.contains("error_code=\"000\""));
				return reply;
			}
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The caller's pairs come first, then user_id, the token from the server's record for that
	 * user, and an empty talking_group_id. List.of rejects nulls, so the user must exist on the
	 * server and have a token.
	 */
	String as(String user, String path, String... kv) {
		List<String> l = new ArrayList<>(List.of(kv));
		l.addAll(List.of("user_id", user, "token", server.user(user).get("token"), "talking_group_id", ""));
		return post(path, l.toArray(new String[0]));
	}

	void invite(String from, String fbId) {
		// Network 2 is the value the login test finds stored with a Facebook id. The invite goes
		// to whichever user has fbId.
		as(from, "/update_friend_invite.php", "social_network", "2", "social_network_id", fbId);
	}

	void leave(String user, String msg) {
		// Every board message goes to pg_id 101. The board tests read back the same pg_id through
		// forum_article_list.
		as(user, "/forum_blog_leave_msg.php", "pg_id", "101", "msg", msg);
	}

	<T extends BaseFragment> T page(Class<T> type) {
		// Waits until the current fragment has the given type and its loadingDialog exists and is
		// closed, so the page it returns has finished its first load.
		idleUntil(() -> type.isInstance(a.getCurrentFragment()) && ((BaseFragment) a.getCurrentFragment()).loadingDialog != null
			&& !((BaseFragment) a.getCurrentFragment()).loadingDialog.isShowing());
		return type.cast(a.getCurrentFragment());
	}

	/** Signs in through the login page of the drawer. */
	void fbLogin() {
		// The favorites entry of the drawer opens the Facebook login page.
		a.findViewById(ViewIds.drawerFavorites).performClick();
		FacebookLoginFragment login = page(FacebookLoginFragment.class);
		// The session is signed in before the button is pressed, as the login test also does.
		Session.signInForTest(FB, "Tester");
		find(login.getView(), Button.class).performClick();
		// Waiting on both the stored id and the dialog makes sure the page's save to the server
		// has finished before the next step.
		idleUntil(() -> FB.equals(app.getFacebookUsersId()) && !login.loadingDialog.isShowing());
	}

	FriendListFragment friends() {
		// The messages entry of the drawer opens the friend list.
		a.findViewById(ViewIds.drawerMessages).performClick();
		return page(FriendListFragment.class);
	}

	static void tap(BaseFragment f, int i) {
		// The grid's own adapter can hold items that f.adapter lacks; the difference between the
		// two counts offsets i, so i indexes f.adapter. For example, a grid adapter of 5 items
		// over an f.adapter of 4 makes tap(f, 0) click grid position 1.
		f.gridView.performItemClick(null, f.gridView.getAdapter().getCount() - f.adapter.getCount() + i, 0);
	}

	/** The friend tiles as "name|status". */
	static List<String> tiles(FriendListFragment f) {
		List<String> l = new ArrayList<>();
		for (int i = 0; i < f.adapter.getCount(); i++) {
			// Each tile is inflated fresh with no convertView. A hidden status gives "name|", so
			// the add tile, which has no name, reads "|".
			View v = f.adapter.getView(i, null, f.gridView);
			TextView status = v.findViewById(ViewIds.itemStatus);
			l.add(((TextView) v.findViewById(ViewIds.itemName)).getText() + "|" + (status.getVisibility() == View.VISIBLE ? status.getText() : ""));
		}
		return l;
	}

	DialogFragment dialog(String tag) {
		// Waits for the view as well as the tag, so callers can read the dialog's widgets at once.
		idleUntil(() -> a.getFragmentManager().findFragmentByTag(tag) != null && a.getFragmentManager().findFragmentByTag(tag).getView() != null);
		return (DialogFragment) a.getFragmentManager().findFragmentByTag(tag);
	}

	/** Reads a friend dialog's text, then closes it with one of its buttons. */
	String answer(String tag, int button) {
		DialogFragment d = dialog(tag);
		// The text is read before the click, because the click may close the dialog.
		String text = ((TextView) d.getView().findViewById(ViewIds.messageText)).getText().toString();
		d.getView().findViewById(button).performClick();
		// getDialog() can be null once the fragment is dismissed, hence both checks.
		idleUntil(() -> d.getDialog() == null || !d.getDialog().isShowing());
		return text;
	}

	void befriend9001() {
		// The local user invites 9001's Facebook id and 9001 agrees as itself, so the two are
		// friends on the server before any screen opens.
		invite(app.getAppUserId(), "100000000009001");
		as("9001", "/update_friend_status.php", "user_id_friend", app.getAppUserId(), "is_agree", "1");
	}

	void say(String text) {
		// Queues a message from 9001 to the local user, for the chat to fetch.
		as("9001", "/send_talking.php", "user_id_receive", app.getAppUserId(), "talking_msg", text);
	}

	/** Opens the chat with 9001 from the friend list and waits until its messages are acknowledged. */
	ChatFragment chat() {
		// Tile 0 is the add tile, so tile 1 is the first friend; the tests that call chat have
		// 9001 as their only friend.
		tap(friends(), 1);
		ChatFragment c = page(ChatFragment.class);
		// Polls the server as the local user until the reply holds no msg_data. Each poll is a
		// real request and must succeed.
		idleUntil(() -> !as(app.getAppUserId(), "/request_talking.php", "user_id_friend", "9001").contains("msg_data"));
		return c;
	}

	/** The chat rows as "text>" (own, on the right) or "<text" (the friend's, on the left). */
	static List<String> rows(ChatFragment c) {
		List<String> l = new ArrayList<>();
		ListView list = find(c.getView(), ListView.class);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			String text = ((TextView) v.findViewById(ViewIds.contentView)).getText().toString();
			// Masking keeps only the horizontal bits, so vertical gravity set on the bubble does
			// not change the result.
			l.add((((LinearLayout) v.findViewById(ViewIds.bubbleLayout)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT ? text + ">" : "<" + text);
		}
		return l;
	}

	/** The say-hi push of 9001's message arrives, the app being in the foreground. */
	void sayHiPush(String text) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(a, MainActivity.class);
		// Puts MainActivity at the top of the shadow ActivityManager's task list, which the
		// handler can read to tell that the app is in the foreground.
		shadowOf((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
		Bundle push = new Bundle();
		// The push carries 9001's ids, network 2 and the message text.
		for (String[] kv : new String[][] {{"user_id", "9001"}, {"user_name", "小明"}, {"social_network", "2"}, {"social_network_id", "100000000009001"}, {"message", text}})
			push.putString(kv[0], kv[1]);
		// The handler is only constructed and then dropped; everything it does starts in its
		// constructor.
		new PushSayHiHandler(app, push);
	}

	void send(ChatFragment c, String text) {
		find(c.getView(), EditText.class).setText(text);
		View button = c.getView().findViewById(ViewIds.sendButton);
		button.performClick();
		// The button is disabled while the send is in progress. The check right after the click
		// proves this, and the wait for it to be enabled again marks the send as done.
		assertFalse(button.isEnabled());
		idleUntil(() -> button.isEnabled());
	}

	/** Opens the programme 城市夜行 from the home grid. */
	PgFragment programme() {
		// Taps home tile 0, so the home grid must be the current page.
		tap((BaseFragment) a.getCurrentFragment(), 0);
		// A non-null episodes list shows that the programme's data has loaded.
		idleUntil(() -> a.getCurrentFragment() instanceof PgFragment && ((PgFragment) a.getCurrentFragment()).episodes != null);
		return (PgFragment) a.getCurrentFragment();
	}

	MessageFragment board() {
		// Item 2 of the programme page opens its message board.
		tap(programme(), 2);
		return page(MessageFragment.class);
	}

	static ListAdapter items(MessageFragment m) {
		// XListView wraps its adapter in a HeaderViewListAdapter; unwrapping it gives positions
		// without the header and footer.
		return ((HeaderViewListAdapter) find(m.getView(), XListView.class).getAdapter()).getWrappedAdapter();
	}

	/** The board rows as "name:|message". */
	static List<String> rows(MessageFragment m) {
		List<String> l = new ArrayList<>();
		for (int i = 0; i < items(m).getCount(); i++) {
			// items(m) is read again on every pass, and the rows are built with no parent.
			View v = items(m).getView(i, null, null);
			l.add(((TextView) v.findViewById(ViewIds.name_text)).getText() + "|" + ((TextView) v.findViewById(ViewIds.message_text)).getText());
		}
		return l;
	}

	/** The avatar of board row i, drawn in a row the list recycled from row j. */
	static View avatar(MessageFragment m, int i, int j) {
		// Row j is built first and passed in as convertView, so the adapter has to rebind a
		// recycled view; the avatar returned must then answer for row i.
		return items(m).getView(i, items(m).getView(j, null, null), null).findViewById(ViewIds.avatar_image);
	}

	/** The phone is turned to landscape (the activity handles the change itself). */
	void landscape() {
		// The configuration is copied so that only the orientation changes.
		Configuration land = new Configuration(a.getResources().getConfiguration());
		land.orientation = Configuration.ORIENTATION_LANDSCAPE;
		a.getResources().updateConfiguration(land, a.getResources().getDisplayMetrics());
		// onConfigurationChanged is called directly instead of recreating the activity, so the
		// fragments and views that tests hold, such as the board's input bar, stay the same
		// objects.
		a.onConfigurationChanged(land);
	}

	/** The user taps the field (Robolectric keeps the activity's focus apart) and types. */
	void type(EditText field, String text) {
		field.requestFocus();
		// Makes the shadow activity's getCurrentFocus return the field.
		shadowOf(a).setCurrentFocus(field);
		field.setText(text);
	}

	/** The message of the alert on screen, closed with its button. */
	static String alert() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The message is read before the button is pressed, because pressing it closes the dialog.
		String text = shadowOf(d).getMessage().toString();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return text;
	}

	/** The next activity started from there, started as the system would. */
	static <T extends Activity> T started(Activity from, Class<T> type) {
		// peekNextStartedActivity waits without taking the intent; getNextStartedActivity then
		// takes it, so the next call to started sees the intent after it.
		idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), i.getComponent().getClassName());
		// The activity is built from the recorded intent so that its extras arrive; setup takes it
		// through create, start and resume.
		return Robolectric.buildActivity(type, i).setup().get();
	}
}
