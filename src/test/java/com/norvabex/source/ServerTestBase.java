/*
 * Base for the app's Robolectric tests. Before each test it clears player statics, copies stderr
 * into a buffer, and starts a ContentServer with its catalogue. It points the app's init and logo
 * addresses at that server through system properties. After each test it waits for request
 * threads, stops the player and the server, restores stderr, and fails if anything printed a stack
 * frame from the app's packages. Helpers launch MainActivity, pump the main looper until a
 * condition holds, deliver a push message and search view trees.
 */
package com.norvabex.source;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.torviNor.logo.LogoIdentify;

import contentserver.ContentServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.security.Permission;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.videolan.libvlc.LibVLC;
import org.videolan.vlc.gui.video.VideoPlayerActivity;

/**
 * Starts the replacement content server on loopback, points the app's fixed addresses at it, and
 * launches the app as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
	protected ContentServer server;
	protected String base;
	/** What the app prints to stderr: its request threads print what they catch and go on. */
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	/**
	 * The real stderr is kept so every byte still reaches it and it can be restored after the
	 * test.
	 */
	private final PrintStream err = System.err;

	@Before
	public void startServer() {
		closePlayer();
		// Every byte goes both to the real stderr and to the buffer, so output stays visible while
		// being checked.
		System.setErr(new PrintStream(new OutputStream() {
			@Override
			public synchronized void write(int b) {
				err.write(b);
				printed.write(b);
			}
		}, true));
		server = new ContentServer(ContentServer.CATALOGUE);
		// start returns the server's base address, which the tests prefix to every path they
		// expect.
		base = server.start();
		System.setProperty("app.init.url", server.appInitUrl());
		System.setProperty("logo.server", base);
	}

	@After
	public void stopServer() throws InterruptedException {
		// Joins each thread with an AsyncHttpRequest frame on its stack, waiting up to 15 s each,
		// so its late output is caught by the check below and does not spill into the next test.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (Arrays.stream(thread.getStackTrace()).anyMatch(f -> f.getClassName().endsWith(".AsyncHttpRequest")))
				thread.join(15000);
		closePlayer();
		server.stop();
		System.setErr(err);
		// The text "\tat com.norvabex." in the output means the app printed an exception's stack.
		// The failure message shows everything that was printed.
		assertFalse(printed.toString(), printed.toString().contains("\tat com.norvabex."));
	}

	/** The player and its engine are statics that outlive a test. */
	static void closePlayer() {
		VideoPlayerActivity.playListener = null;
		if (VideoPlayerActivity.getInstance() != null)
			VideoPlayerActivity.getInstance().finish();
		// Stopping the shared LibVLC instance and clearing isLogoIdentify keeps one test's
		// playback from reaching the next.
		LibVLC.getInstance().stop();
		LogoIdentify.isLogoIdentify = false;
	}

	/** Starts MainActivity and waits until its start-up has opened the first category. */
	protected MainActivity launch() {
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Start-up loads its data in the background, so the test waits until the loading dialog
		// closes.
		idleUntil(() -> !activity.loadingDialog.isShowing());
		return activity;
	}

	/** Runs the main looper while the app's requests answer on their own threads. */
	protected static void idleUntil(BooleanSupplier done) {
		// Answers arrive on other threads and post to the main looper, so it is idled every 10 ms
		// until done holds. The test fails after 15 s of wall time.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out: the app did not get there");
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// A final idle runs whatever the last check left queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A GCM message to WFReceiver (foreground: our task on top); the background branch's System.exit is stopped. */
	protected static void push(Activity a, boolean foreground, String... kv) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = a.getComponentName();
		// Foreground means one running task with this activity on top, and background means no
		// tasks.
		shadowOf((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(foreground ? List.of(task) : List.of());
		Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE");
		// kv alternates key and value, so an odd count would read past the end.
		for (int k = 0; k < kv.length; k += 2)
			gcm.putExtra(kv[k], kv[k + 1]);
		// The manager allows everything except exit, which it turns into a SecurityException. That
		// exception is accepted only in the background case.
		System.setSecurityManager(new SecurityManager() {
			@Override public void checkPermission(Permission p) {}
			@Override public void checkExit(int status) { throw new SecurityException("exit"); }
		});
		try {
			a.getApplication().sendOrderedBroadcast(gcm, null);
			shadowOf(Looper.getMainLooper()).idle();
		} catch (SecurityException e) {
			assertFalse(foreground);
		} finally {
			// Cleared in finally, so later tests run without the manager.
			System.setSecurityManager(null);
		}
	}

	/** The first view of that type in the tree, or null. */
	protected static <T extends View> T find(View view, Class<T> type) {
		// A depth-first search where the view itself is tested before its children, so the first
		// match in tree order wins.
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}
}
