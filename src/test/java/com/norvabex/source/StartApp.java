/*
 * Prints what two screens show and saves each as a PNG. startApp launches MainActivity against the
 * server from ServerTestBase and lists the title, drawer rows and home tiles. startSample starts
 * the VLC sample, then builds the player from the intent the sample fired. NATIVE graphics mode
 * makes view.draw produce real pixels, and the qualifiers fix the screen at 360×640 dp, xhdpi.
 * Both runs use texts to turn a view tree into words.
 */
package com.norvabex.source;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.norvabex.source.drawer.DrawerItem;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.videolan.libvlc.LibVLC;
import org.videolan.vlc.gui.video.VideoPlayerActivity;

/**
 * The start command (see README): runs the app against the replacement server, prints what the
 * screen shows and saves a screenshot. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends ServerTestBase {

	@Test
	public void startApp() throws Exception {
		System.out.println("content server: " + base);
		MainActivity activity = launch();
		System.out.println("title: " + ((TextView) activity.findViewById(ViewIds.titleText)).getText());
		for (Object row : activity.navItems)
			System.out.println("drawer row: " + ((DrawerItem) row).label);
		BaseFragment page = (BaseFragment) activity.getCurrentFragment();
		System.out.println("page: " + page.getClass().getSimpleName());
		ListAdapter tiles = page.adapter;
		for (int i = 0; i < tiles.getCount(); i++)
			System.out.println("tile: " + texts(tiles.getView(i, null, page.gridView)));
		screenshot(activity.getWindow().getDecorView(), "target/start-app.png");
	}

	/** The VLC sample, a start of its own: it opens the player on its URL (media played by the host's stand-in MediaPlayer). */
	@Test
	public void startSample() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		Activity sample = Robolectric.buildActivity(com.example.vlcvideoview.MainActivity.class).setup().get();
		// getNextStartedActivity takes the intent that the sample's setup fired.
		Intent open = Shadows.shadowOf(sample).getNextStartedActivity();
		System.out.println("sample opens: " + open.getComponent().getClassName() + " on " + open.getStringExtra("itemLocation"));
		Activity player = Robolectric.buildActivity(VideoPlayerActivity.class, open).setup().get();
		// Waits until LibVLC reports playback before the screen is read.
		idleUntil(() -> LibVLC.getInstance().isPlaying());
		System.out.println("player: playing, shows: " + texts(player.getWindow().getDecorView()));
		screenshot(player.getWindow().getDecorView(), "target/start-sample.png");
		player.finish();
	}

	/**
	 * Walks the tree depth first. A TextView, including a subclass such as Button, gives its text
	 * and a space; a group joins its children's words and trims the ends, so a group of "a" and
	 * "b" gives "a b". Any other view gives "".
	 */
	static String texts(View view) {
		if (view instanceof TextView)
			return ((TextView) view).getText() + " ";
		StringBuilder b = new StringBuilder();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				b.append(texts(((ViewGroup) view).getChildAt(i)));
		return b.toString().trim();
	}

	static void screenshot(View view, String path) throws Exception {
		// The view must already be laid out; a width or height of 0 makes createBitmap throw
		// IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new android.graphics.Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(path)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + new File(path).getAbsolutePath());
	}
}
