/*
 * Supplies NavigationTest with user steps built on ServerTestBase. Each step acts on the activity
 * held in a, then runs frames() so that posted work and the drawer's slide finish before the next
 * assertion. Steps read state back through the views, the latest AlertDialog and the shadow
 * NotificationManager. The field a is shared state: open() may replace it with a new MainActivity.
 * Tests must therefore read a again after tapping a notification, not keep an earlier reference.
 */
package com.norvabex.source;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvabex.source.adapter.GridItem;
import com.norvabex.source.fragment.SettingsFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** What a user does in NavigationTest: taps, drawer rows, swipes, Back, rotation, pushes. */
abstract class NavigationSteps extends ServerTestBase {
	/**
	 * Push payloads as flat key, value pairs handed to push(). NEWS concerns pg_id 101 and SAYHI
	 * comes from user_id 9002.
	 */
	static final String[] NEWS = { "push_type", "1", "cat_id", "1", "is_mount", "1", "pg_id", "101", "action_type", "1", "message", "新留言", "ep_name", "城市夜行" };
	static final String[] SAYHI = { "push_type", "2", "user_id", "9002", "user_name", "Alice", "social_network", "2", "social_network_id", "100000000009002", "message", "hi" };
	MainActivity a;

	/** Runs the main looper and the drawer's slide, as frames would. */
	void frames() {
		// Forty steps of 20 ms give 800 ms of main-looper time. computeScroll is called by hand
		// because Robolectric draws no frames; without it, a drawer opened or closed by animation
		// would stay mid-slide.
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			a.drawerLayout.computeScroll();
		}
	}

	/** Waits until that page is on top and has loaded. */
	<T> T shows(Class<T> type) {
		// Once the type matches, the current fragment is cast to BaseFragment, so only pages that
		// extend it can be waited on. The page counts as loaded when the activity's loading dialog
		// is hidden and the page's own dialog is either absent or hidden.
		idleUntil(() -> type.isInstance(a.getCurrentFragment()) && !a.loadingDialog.isShowing()
				&& (((BaseFragment) a.getCurrentFragment()).loadingDialog == null || !((BaseFragment) a.getCurrentFragment()).loadingDialog.isShowing()));
		return type.cast(a.getCurrentFragment());
	}

	void tap(int id) {
		a.findViewById(id).performClick();
		frames();
	}

	void row(int position) {
		// The drawer is opened first so the list is on screen. performItemClick passes a null row
		// view, so the item listener receives no row.
		a.drawerLayout.openDrawer(Gravity.START);
		frames();
		((ListView) a.findViewById(ViewIds.navList)).performItemClick(null, position, 0);
		frames();
	}

	void back() {
		// Both halves are sent because Activity acts on Back at key up, and only for a press whose
		// key down it also saw.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames();
	}

	void swipe(View v, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// Only DOWN and UP are sent, 100 ms apart with 10 px of vertical drift, so whatever reads
		// the swipe works from these two points alone.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 310, 0));
		frames();
	}

	boolean drawerOpen() {
		return a.drawerLayout.isDrawerOpen(Gravity.START);
	}

	String title() {
		return ((TextView) a.findViewById(ViewIds.titleText)).getText().toString();
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static String message() {
		return shadowOf(dialog()).getMessage().toString();
	}

	void press(int button) {
		dialog().getButton(button).performClick();
		frames();
	}

	static List<String> pgIds(BaseFragment f) {
		List<String> l = new ArrayList<>();
		f.adapter.items.forEach(o -> l.add(((GridItem) o).content.pgId));
		return l;
	}

	void rotate(String qualifiers) {
		// setQualifiers changes the configuration Robolectric reports. The activity is then told
		// directly instead of being recreated, so the views the test holds stay the same objects.
		RuntimeEnvironment.setQualifiers(qualifiers);
		a.onConfigurationChanged(a.getResources().getConfiguration());
		frames();
	}

	String tile(SettingsFragment s, int i) {
		// The title is read after the click and frames, so it reflects the state the tap switched
		// to.
		s.gridView.performItemClick(null, i, 0);
		frames();
		return ((GridItem) s.adapter.items.get(i)).content.title;
	}

	/** A GCM message to WFReceiver, then the frames that follow it. */
	void push(boolean foreground, String... kv) {
		push(a, foreground, kv);
		frames();
	}

	NotificationManager nm() {
		return (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	Notification note(int id) {
		return shadowOf(nm()).getNotification(id);
	}

	String action(int id) {
		return shadowOf(note(id).contentIntent).getSavedIntent().getAction();
	}

	/** Taps the notification; one that starts MainActivity starts it as the system would. */
	void open(Notification n) throws Exception {
		// Robolectric records the activity start instead of performing it. When the target is
		// MainActivity, a fresh one is built from that intent and replaces a; any other target
		// leaves a unchanged.
		n.contentIntent.send();
		frames();
		Intent start = shadowOf(a.getApplication()).getNextStartedActivity();
		if (start != null && start.getComponent().getClassName().equals(MainActivity.class.getName()))
			a = Robolectric.buildActivity(MainActivity.class, start).setup().get();
	}
}
