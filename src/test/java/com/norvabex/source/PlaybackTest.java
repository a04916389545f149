/*
 * Drives playback end to end through the real screens. MainActivity opens a category from the
 * drawer and a programme from the grid, and the play button or an episode row then makes the app
 * start a player activity. The test builds that player itself from the captured intent, with
 * MainActivity paused and stopped. back() reverses this and delivers the player's result, so saved
 * position, history and continuous play can be checked. Media comes from Robolectric's MediaPlayer
 * shadow, and the local content server keeps view, error and match logs that the assertions read.
 */
package com.norvabex.source;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.graphics.*;
import android.media.AudioManager;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.norvabex.source.grid.GridFragment;
import com.norvabex.source.history.HistoryFragment;
import com.norvabex.source.message.EditMsgActivity;
import com.norvabex.source.pgContent.*;
import com.norvabex.source.util.PlaySettings;
import com.norvabex.source.video.*;
import com.norvabex.source.videolist.VideoListFragment;

import java.io.*;
import java.net.*;
import java.time.Duration;
import java.util.*;

import me.maxwin.view.XListView;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.videolan.libvlc.LibVLC;

/** Playback as a user reaches it: a programme of the grid, then its play button or its episode list. */
public class PlaybackTest extends ServerTestBase {
	/**
	 * Set by programme(). vlc(), back() and several tests start or read activities through it, so
	 * programme() must run first.
	 */
	ActivityController<MainActivity> main;
	/**
	 * Set by vlc() and read by back(), so back() is valid only after vlc().
	 */
	ActivityController<VlcPlayer> player;

	/** Resolvers on this server; every media plays 60 s of 640x360 in the host's MediaPlayer. */
	@Before
	public void media() {
		System.setProperty("youtube.server", base + "/youtube");
		System.setProperty("dailymotion.server", base + "/dailymotion");
		// MediaInfo(60000, 0) gives every source 60 s with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> {
			// The video size is set on each new shadow by reflection, since MediaInfo carries no
			// size.
			ReflectionHelpers.setField(shadow, "videoWidth", 640);
			ReflectionHelpers.setField(shadow, "videoHeight", 360);
		});
	}

	/**
	 * Advances the main looper clock by ms and runs everything that falls due, so the app's timers
	 * and the player's end fire without real waiting.
	 */
	static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

	static BaseFragment top(MainActivity a) { return (BaseFragment) a.getSupportFragmentManager().findFragmentById(ViewIds.mainContent); }

	/** Taps the tile at item (the grid's header row not counted). */
	static void tap(BaseFragment f, int item) {
		GridView g = f.gridView;
		// The GridView's adapter also counts the header tiles, which the fragment's adapter does
		// not, so their difference is added. For example, counts of 11 and 10 put item 0 at
		// position 1.
		int pos = item + g.getAdapter().getCount() - f.adapter.getCount();
		g.performItemClick(g.getAdapter().getView(pos, null, g), pos, 0);
	}

	/** Opens category 熱門節目 from the drawer, then 城市夜行, and waits for its episodes. */
	PgFragment programme() {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = main.get();
		idleUntil(() -> !a.loadingDialog.isShowing());
		a.drawerLayout.openDrawer(Gravity.START);
		// The drawer moves by scrolling, so each 20 ms step calls computeScroll. Row 2 is clicked
		// halfway, once the drawer has had 60 steps to open, and the other 60 steps let the
		// selection and the drawer's motion play out.
		for (int i = 0; i < 120; i++) {
			if (i == 60)
				((ListView) a.findViewById(ViewIds.navList)).performItemClick(null, 2, 2);
			idle(20);
			a.drawerLayout.computeScroll();
		}
		idleUntil(() -> top(a) instanceof GridFragment);
		tap(top(a), 0);
		// The episode list loads from the server, so the wait also requires episodes to be filled
		// in.
		idleUntil(() -> top(a) instanceof PgFragment && ((PgFragment) top(a)).episodes != null);
		return (PgFragment) top(a);
	}

	/** Episode list of the programme, then the episode at that row (row 1 is the last episode). */
	void episode(PgFragment p, int row) {
		MainActivity a = (MainActivity) p.getActivity();
		// Tile 0 of the programme page opens its episode list, where row picks the episode.
		tap(p, 0);
		idleUntil(() -> top(a) instanceof VideoListFragment);
		tap(top(a), row);
	}

	static void playButton(PgFragment p) { find(p.getView(), PgHeaderImageView.class).getPlayButton().performClick(); }

	/** The next activity of that class (any, if null) started from a. */
	static Intent started(Activity a, Class<?> type) {
		// A one-element array lets the lambda keep the match.
		Intent[] i = new Intent[1];
		// Each poll drains the started intents until one matches, and non-matching ones are
		// discarded. A null type accepts the first intent, even one with no component.
		idleUntil(() -> {
			for (Intent n; i[0] == null && (n = shadowOf(a).getNextStartedActivity()) != null; )
				if (type == null || n.getComponent() != null && n.getComponent().getClassName().equals(type.getName()))
					i[0] = n;
			return i[0] != null;
		});
		return i[0];
	}

	/** Starts the player the app asked for, with MainActivity going to the background. */
	VlcPlayer vlc() {
		Intent i = started(main.get(), VlcPlayer.class);
		// MainActivity goes to the background before the player is built and set up with the
		// captured intent, as it would when the player covers it.
		main.pause().stop();
		return (player = Robolectric.buildActivity(VlcPlayer.class, i).setup()).get();
	}

	/** Back to MainActivity with the player's result (after the back key, if the player is still open). */
	void back() {
		// If the player has not finished itself, it is paused and finished as the back key would
		// do.
		if (!player.get().isFinishing())
			player.pause().get().finish();
		// MainActivity then comes back to the front and receives RESULT_CANCELED for the player's
		// own intent.
		main.restart().start().resume();
		shadowOf(main.get()).receiveResult(player.getIntent(), Activity.RESULT_CANCELED, null);
		// With a condition that is already true, this only idles the main looper once, running
		// what the result posted.
		idleUntil(() -> true);
	}

	static void touch(View v, float x, float... ys) {
		// All events share one time and one x. The first y is DOWN, the last is UP and those
		// between are MOVE, so ys 10, 20, 400, 400 give DOWN, MOVE, MOVE, UP, while a single y
		// gives only a DOWN.
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < ys.length; i++)
			v.onTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x, ys[i], 0));
	}

	static String title(Activity player) { return ((TextView) player.findViewById(R.id.video_title)).getText().toString(); }

	static String errorLog(Map<String, String> e) {
		// Joins six logged fields with "|" in a fixed order. A field the log lacks appears as
		// "null".
		return e.get("error_code") + "|" + e.get("cat_id") + "|" + e.get("is_mount") + "|" + e.get("pg_id") + "|" + e.get("ep_id") + "|" + e.get("pt_id");
	}

	@Test
	public void playButtonPlaysTheEpisodeInVlcPlayerWithTheMessageBoard() throws Exception {
		playButton(programme());
		VlcPlayer v = vlc();
		assertEquals(base + "/video/sample.mp4", v.getIntent().getStringExtra("itemLocation"));
		assertEquals("第1集 老街", title(v));
		// Waits for playback and the first view log. Its ids must name programme 101, episode
		// 10111, category 1 and mount 1.
		idleUntil(() -> LibVLC.getInstance().isPlaying() && !server.logs("view").isEmpty());
		Map<String, String> view = server.logs("view").get(0);
		assertEquals("101|10111|1|1", view.get("pg_id") + "|" + view.get("ep_id") + "|" + view.get("cat_id") + "|" + view.get("is_mount"));
		XListView board = find(v.findViewById(R.id.msg_layout), XListView.class);
		idleUntil(() -> board.getAdapter() != null && board.getAdapter().getCount() == 2);
		// The message is posted straight to the server as another user, so only a refresh of the
		// board can show it.
		HttpURLConnection c = (HttpURLConnection) new URL(base + "/forum_blog_leave_msg.php").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write("user_id=9001&token=tok-9001&pg_id=101&msg=hello".getBytes("UTF-8"));
		assertEquals(200, c.getResponseCode());
		// A drag down from y 10 to 400 pulls the list to refresh, after which the board holds a
		// third message.
		touch(board, 50, 10, 20, 400, 400);
		idleUntil(() -> board.getAdapter().getCount() == 3);
		v.findViewById(R.id.edit_button).performClick();
		Intent edit = started(v, EditMsgActivity.class);
		// The edit screen gets the programme's category, mount and programme ids.
		assertEquals("1|1|101", edit.getStringExtra("cat_id") + "|" + edit.getStringExtra("is_mount") + "|" + edit.getStringExtra("pg_id"));
	}

	@Test
	public void positionIsSavedShownInHistoryAndResumed() {
		PgFragment p = programme();
		MainActivity a = main.get();
		playButton(p);
		vlc();
		// 5.5 s of looper time are played before leaving. History then shows 0 min 5 s, and the
		// resume starts at 5000 ms.
		idle(5500);
		back();
		a.findViewById(ViewIds.drawerIconList).performClick();
		idleUntil(() -> top(a) instanceof HistoryFragment);
		String shown = StartApp.texts(top(a).adapter.getView(0, null, top(a).gridView));
		assertTrue(shown, shown.contains("城市夜行") && shown.contains("第1集 - 0分 5秒"));
		a.onBackPressed();
		// Back from history returns to the same PgFragment instance once its header view exists
		// again.
		idleUntil(() -> top(a) == p && find(p.getView(), PgHeaderImageView.class) != null);
		playButton(p);
		assertEquals(5000, vlc().getIntent().getLongExtra("seekto", 0));
		idleUntil(() -> LibVLC.getInstance().getTime() >= 5000);
	}

	@Test
	public void partsThenEpisodesPlayInOrderUntilTheEnd() {
		playButton(programme());
		VlcPlayer v = vlc();
		// Each 61 s outruns the 60 s media, so the player's end moves on: first to part 2, then to
		// episode 2, then to the end.
		idle(61000);
		idleUntil(() -> title(v).equals("第1集 老街 第2段"));
		assertEquals("即將播放：城市夜行\n第1集 老街  第2段", ShadowToast.getTextOfLatestToast());
		idle(61000);
		idleUntil(() -> title(v).equals("第2集 河岸"));
		idle(61000);
		// Three view logs are expected, one for each link played, by the time the player finishes.
		idleUntil(() -> v.isFinishing() && server.logs("view").size() == 3);
		assertEquals("影片已全部播放完畢..", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void continuousPlayMovesOnToTheNextProgrammeOfTheGrid() {
		PgFragment p = programme();
		// Setting 0 turns continuous play on, and row 1 is the programme's last episode.
		PlaySettings.setPgContiSelect(p.getActivity(), 0);
		episode(p, 1);
		vlc();
		idle(61000);
		back();
		// After its end and back, the app moves on to the grid's next programme. Its link opens
		// externally as a VIEW intent, and the top fragment shows that programme's title.
		Intent external = started(main.get(), null);
		assertEquals(Intent.ACTION_VIEW + " " + base + "/page/external.html", external.getAction() + " " + external.getDataString());
		assertEquals("Kitchen Basics", top(main.get()).pageType.content.title);
	}

	@Test
	public void failingSourcesAreReportedAndShown() {
		PgFragment p = programme();
		// Row 1 resolves through the info request, so failing that request makes the app report
		// code 202 for episode 10112 and show the failure dialog.
		server.failNext("/youtube/get_video_info", "404");
		episode(p, 1);
		idleUntil(() -> server.logs("error").size() == 1);
		assertEquals("202|1|1|101|10112|0", errorLog(server.logs("error").get(0)));
		assertEquals("影片讀取失敗!\n已回報，我們會儘快更新來源...", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// Next the direct source is made unreadable. The player for row 2 finishes, shows a dialog
		// and reports 202 for episode 10111.
		ShadowMediaPlayer.addException(DataSource.toDataSource(base + "/video/sample.mp4"), new IOException("unreadable"));
		tap(top(main.get()), 2);
		VlcPlayer v = vlc();
		idleUntil(() -> server.logs("error").size() == 2);
		assertTrue(v.isFinishing() && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("202|1|1|101|10111|0", errorLog(server.logs("error").get(1)));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void logoInYouTubeVideoIsMatchedAndReportedWithPlayTime() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		episode(programme(), 1);
		vlc();
		// After 5 s of play, a solid frame is registered at the stream's current time in
		// microseconds. The logo identifier's snapshot reads it, and the server's match log for
		// this stream must report logo 7, 3 keypoints and match time 5.
		idle(5000);
		String stream = base + "/video/aBcDeFgHiJ2.mp4";
		long now = LibVLC.getInstance().getTime();
		Bitmap frame = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
		frame.eraseColor(Color.rgb(0, 112, 74));
		ShadowMediaMetadataRetriever.addFrame(stream, now * 1000, frame);
		idleUntil(() -> server.logs("match").stream().anyMatch(m -> stream.equals(m.get("source_url"))));
		Map<String, String> m = server.logs("match").stream().filter(l -> stream.equals(l.get("source_url"))).findFirst().get();
		assertEquals("7|3|5|starbucks_demo", m.get("logo_id") + "|" + m.get("num_keypoint") + "|" + m.get("match_time") + "|" + m.get("source_id"));
	}

	@Test
	public void clovertrailBoardPlaysInMediaPlayerScreenWithItsControls() {
		String board = Build.BOARD;
		// This board makes the app start MVideoActivity instead of the VLC player. Build is
		// static, so finally restores the old value for later tests.
		ReflectionHelpers.setStaticField(Build.class, "BOARD", "clovertrail");
		try {
			playButton(programme());
			Intent i = started(main.get(), MVideoActivity.class);
			assertEquals(base + "/video/sample.mp4", i.getStringExtra("ep_source_url"));
			main.pause().stop();
			ActivityController<MVideoActivity> c = Robolectric.buildActivity(MVideoActivity.class, i).setup();
			// The player renders only after its surface exists, so surface() fires the holder
			// callbacks before playing is awaited.
			MVideoActivity m = surface(c.get());
			idleUntil(() -> m.playerView.isPlaying());
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			m.findViewById(ViewIds.playPauseButton).performClick();
			assertFalse(m.playerView.isPlaying());
			m.findViewById(ViewIds.playPauseButton).performClick();
			idle(10000);
			// After 10 s more of play, a tap shows the controls, whose texts then read 00:10 and
			// 01:00.
			touch(m.playerView, 100, 100, 100);
			idle(0);
			assertEquals("00:10 01:00", ((TextView) m.findViewById(ViewIds.positionText)).getText() + " " + ((TextView) m.findViewById(ViewIds.durationText)).getText());
			SeekBar seek = (SeekBar) m.findViewById(ViewIds.seekBar);
			// Progress 500 lands at 30 s of the 60 s media, so 500 is the bar's midpoint.
			shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 500, true);
			idle(0);
			assertEquals(30000, m.playerView.getCurrentPosition(), 100); // it plays on from there
			// Three taps of the aspect button leave layout type 3, which is checked in the saved
			// settings below.
			for (int n = 0; n < 3; n++)
				m.findViewById(ViewIds.aspectButton).performClick();
			m.findViewById(ViewIds.repeatButton).performClick();
			assertTrue(m.playerView.isRepeat());
			AudioManager audio = (AudioManager) m.getSystemService(Context.AUDIO_SERVICE);
			int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
			// An upward drag near the left edge raises window brightness, and one near the right
			// edge raises the music stream volume.
			touch(m.playerView, 10, 300, 250, 200, 150, 100, 100);
			touch(m.playerView, m.playerView.getWidth() - 10, 300, 250, 200, 150, 100, 100);
			assertTrue(m.getWindow().getAttributes().screenBrightness > 0.5f && audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);
			// Locking disables play/pause, and the second tap unlocks before fast forward.
			m.findViewById(ViewIds.lockButton).performClick();
			assertFalse(m.findViewById(ViewIds.playPauseButton).isEnabled());
			m.findViewById(ViewIds.lockButton).performClick();
			m.findViewById(ViewIds.fastForwardButton).performClick();
			// Pausing and stopping the screen stores the layout type and brightness in the
			// VIDEO_SEETING preferences.
			c.pause().stop();
			SharedPreferences kept = m.getSharedPreferences("VIDEO_SEETING", 0);
			assertEquals(3, kept.getInt("VideoLayoutType", 0));
			assertEquals(m.getWindow().getAttributes().screenBrightness, kept.getFloat("Brightness", 0), 0.001);
			// The next part, a stream that fails after 2 s.
			String next = base + "/video/aBcDeFgHiJ1.mp4";
			// Media for the next part reports error 1 two seconds in. The second screen must
			// finish with the error toast and log code 203 with pt_id 1.
			ShadowMediaPlayer.MediaInfo failing = new ShadowMediaPlayer.MediaInfo(60000, 0);
			failing.scheduleErrorAtOffset(2000, 1, 0);
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(next), failing);
			// The next start from MainActivity must carry the second part's stream.
			Intent j = started(main.get(), MVideoActivity.class);
			assertEquals(next, j.getStringExtra("ep_source_url"));
			MVideoActivity second = surface(Robolectric.buildActivity(MVideoActivity.class, j).setup().get());
			idle(3000);
			assertTrue(second.isFinishing());
			assertEquals("影片播放錯誤..請嘗試其他來源..", ShadowToast.getTextOfLatestToast());
			idleUntil(() -> server.logs("error").size() == 1);
			assertEquals("203|1|1|101|10111|1", errorLog(server.logs("error").get(0)));
		} finally {
			ReflectionHelpers.setStaticField(Build.class, "BOARD", board);
		}
	}

	/** The platform creates the surface of the player's SurfaceView. */
	static MVideoActivity surface(MVideoActivity m) {
		ShadowSurfaceView.FakeSurfaceHolder h = shadowOf(find(m.playerView, SurfaceView.class)).getFakeSurfaceHolder();
		// The callbacks are copied first, so the iteration is not disturbed if a callback changes
		// the holder's list.
		for (SurfaceHolder.Callback c : new ArrayList<>(h.getCallbacks()))
			c.surfaceCreated(h);
		return m;
	}
}
