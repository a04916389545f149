/*
 * Checks the playback rules on a PlaybackController built over hand-made episode groups rather
 * than through the app's screens, along with a few standalone screens. Each test gets the app from
 * app(), which points the resolvers at the local server and drains the activities the launch
 * started. That way opened() sees only what the controller under test starts. A controller is
 * placed with setPosition and asked to playCurrent, and opened() turns the next started intent
 * into a short "play path seek" or "view path" string. Progress saved by one controller is read
 * back by a fresh controller over the same list or a shorter one.
 */
package com.norvabex.source;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import com.alteto.ADActivity;
import com.example.vlcvideoview.TakeSpanTest;
import com.norvabex.source.ad.DemoAdView;
import com.norvabex.source.pgContent.*;
import com.norvabex.source.playback.VideoView2;
import com.norvabex.source.util.PlaySettings;
import com.norvabex.source.video.*;
import com.norvabex.source.video.resolver.*;
import com.torviNor.logo.LogoIdentify;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import org.videolan.libvlc.LibVLC;
import org.videolan.vlc.gui.video.VideoPlayerActivity;

/** The rules playback rests on (link-type routing, next/previous and the end, resume, the resolvers), the ad screens and the VLC sample. */
public class PlaybackRulesTest extends ServerTestBase {

	/** An episode whose parts are "caption|cover|link". */
	static EpisodeGroup episode(String id, String... parts) {
		// The three fields land in caption, cover and link. In these tests the first field is a
		// digit, and the tests below show that the digit alone decides between player and viewer.
		EpisodeGroup e = new EpisodeGroup();
		// The id is also the episode name, which is why the toast in the first test reads "e4
		// 第2段".
		e.epId = e.epName = id;
		for (String part : parts) {
			PgLinks l = new PgLinks();
			// split drops trailing empty strings, so the appended "| " keeps the third field
			// present. For example, "2|aBcDeFgHiJ1|" becomes "2|aBcDeFgHiJ1|| ", giving caption
			// "2", cover "aBcDeFgHiJ1" and link "".
			String[] f = (part + "| ").split("\\|");
			l.caption = f[0];
			l.cover = f[1];
			// trim removes the padding space when the part has only two fields: "a|b" gives fields
			// "a", "b", " ", so link becomes "".
			l.link = f[2].trim();
			e.links.add(l);
		}
		return e;
	}

	static PlaybackController controller(MainActivity a, EpisodeGroup... episodes) {
		// All controllers made here get the same constructor arguments. The tests rely on a second
		// controller seeing the progress saved by the first.
		PlaybackController c = new PlaybackController(a, "101", "城市夜行", "", "", "1", "1", "1", "1011", "");
		c.setGroups(new Vector(Arrays.asList(episodes)));
		return c;
	}

	/** Where the app sent the user: the player's location and start, or a viewer's address. */
	String opened(MainActivity a) {
		// An intent with a component is the player, reported by its itemLocation and seekto
		// extras. One without a component is a viewer, reported by its data URI. Removing base
		// leaves server paths, and links written without base, such as "/a1", come out unchanged.
		Intent i = PlaybackTest.started(a, null);
		return i.getComponent() != null ? "play " + i.getStringExtra("itemLocation").replace(base, "") + " " + i.getLongExtra("seekto", 0)
			: "view " + i.getDataString().replace(base, "");
	}

	MainActivity app() {
		// These addresses are set here because this class does not run PlaybackTest's own setup,
		// which sets the same ones.
		System.setProperty("youtube.server", base + "/youtube");
		System.setProperty("dailymotion.server", base + "/dailymotion");
		MainActivity a = launch();
		while (shadowOf(a).getNextStartedActivity() != null);
		return a;
	}

	@Test
	public void linkTypeDecidesHowAnEpisodeIsPlayed() {
		MainActivity a = app();
		// e4 has two parts, and e7 has neither a cover nor a link.
		PlaybackController c = controller(a, episode("e1", "1||" + base + "/page/external.html"), episode("e2", "6||" + base + "/page/a.html"),
			episode("e3", "5||" + base + "/video/sample.mp4"), episode("e4", "2|aBcDeFgHiJ1|", "2|aBcDeFgHiJ2|"), episode("e5", "3|x2a4b6c|"),
			episode("e6", "2|" + base + "/page/b.html|"), episode("e7", "2||"));
		// expected covers e1 to e6 only; e7 is checked separately below. A digit-2 part with an id
		// in its cover plays /video/<id>.mp4 from the server, while one with a page address in its
		// cover opens a viewer.
		String[] expected = { "view /page/external.html", "view /page/a.html", "play /video/sample.mp4 0", "play /video/aBcDeFgHiJ1.mp4 0",
			"play /video/x2a4b6c.mp4 0", "view /page/b.html" };
		for (int i = 0; i < expected.length; i++) {
			c.setPosition(i);
			c.playCurrent(0);
			assertEquals(expected[i], opened(a));
		}
		// Position 3 is e4. next() moves to its second part, not to e5, and the toast names the
		// programme, the episode and the part.
		c.setPosition(3);
		c.next();
		c.playCurrent(0);
		assertEquals("play /video/aBcDeFgHiJ2.mp4 0", opened(a));
		assertEquals("即將播放：城市夜行\ne4  第2段", ShadowToast.getTextOfLatestToast());
		// e7 has nothing to resolve, so playing it shows the failure dialog instead of starting an
		// activity.
		c.setPosition(6);
		c.playCurrent(0);
		assertEquals("取得資料失敗！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void nextAndPreviousStepThroughPartsThenEpisodesAndProgressResumesOnItsEpisode() {
		MainActivity a = app();
		EpisodeGroup[] list = { episode("a", "5||/a1", "5||/a2"), episode("b", "5||/b1"), episode("c", "5||/c1", "5||/c2") };
		PlaybackController c = controller(a, list);
		List<String> walk = new ArrayList<>();
		// The current link is played before each next(), so the loop stops once next() returns
		// false on the last part of the last episode.
		do {
			c.playCurrent(0);
			walk.add(opened(a));
		} while (c.next());
		assertEquals("[play /a1 0, play /a2 0, play /b1 0, play /c1 0, play /c2 0]", walk.toString());
		// From c2, two steps back pass over c1 and reach b1, which has one part.
		assertTrue(c.previous() && c.previous());
		c.playCurrent(0);
		assertEquals("play /b1 0", opened(a));
		// One more step back from b1 succeeds and the following one returns false, so previous()
		// reports when it cannot go back further.
		assertTrue(c.previous());
		assertFalse(c.previous());
		// Continuous play on, but the programme is the last of its grid.
		PlaySettings.setPgContiSelect(a, 0);
		a.application.itemList = new Vector(Arrays.asList("101", "102"));
		a.application.adIndex = 1;
		// With these application values, handlePlaybackEnd shows the all-played toast and leaves
		// loggedIn false.
		c.handlePlaybackEnd();
		assertFalse(a.application.loggedIn);
		assertEquals("影片已全部播放完畢..", ShadowToast.getTextOfLatestToast());

		// Position 2 followed by next() is c2, so 7000 ms is saved against c2.
		c.setPosition(2);
		c.next();
		c.saveProgress(7000);
		PlaybackController again = controller(a, list);
		again.setPosition(1);
		// Episode b holds no saved time, so loading its progress plays b1 from 0. Episode c plays
		// its saved part, c2, at 7000.
		again.loadProgress();
		assertEquals("play /b1 0", opened(a));
		again.setPosition(2);
		again.loadProgress();
		assertEquals("play /c2 7000", opened(a));
		again.setPosition(0);
		// restoreState brings back the saved episode, part and time whatever position was set
		// before it, and getSeekTo supplies the start.
		again.restoreState();
		again.playCurrent(again.getSeekTo());
		assertEquals("play /c2 7000", opened(a));
	}

	/** Progress saved before the programme's episode list shrank. */
	@Test
	public void progressOnAPartOrEpisodeThatIsGonePlaysFromTheFirstLink() {
		MainActivity a = app();
		PlaybackController c = controller(a, episode("a", "5||/a1", "5||/a2"), episode("b", "5||/b1"));
		c.setPosition(0);
		c.next();
		// Saves 7000 ms against a2, the second part of episode a.
		c.saveProgress(7000);
		PlaybackController again = controller(a, episode("a", "5||/a1"));
		again.setPosition(0);
		// The new list gives episode a only a1, so the missing saved part falls back to a1 while
		// keeping 7000.
		again.loadProgress();
		assertEquals("play /a1 7000", opened(a));
		again = controller(a, episode("a", "5||/a1"));
		again.restoreState();
		again.playCurrent(again.getSeekTo());
		assertEquals("play /a1 7000", opened(a));
		c.setPosition(1);
		// The newest save now points at episode b, which the shorter list lacks. restoreState
		// falls back to a1 and the start drops to 0.
		c.saveProgress(5000);
		again = controller(a, episode("a", "5||/a1"));
		again.restoreState();
		again.playCurrent(again.getSeekTo());
		assertEquals("play /a1 0", opened(a));
	}

	/** The media screen's view takes a tap, without failing, before its controls are set. */
	@Test
	public void videoViewTakesATapBeforeItHasControls() {
		VideoView2 view = new VideoView2(launch());
		// Two y values send a DOWN and then an UP at (10, 10). The test passes as long as nothing
		// throws.
		PlaybackTest.touch(view, 10, 10, 10);
	}

	/** The logo identifier's threads now running. */
	static List<Thread> logoThreads() {
		List<Thread> found = new ArrayList<>();
		// A thread counts when any frame of its stack is LogoIdentify.run, so threads are found by
		// what they execute, not by their name.
		Thread.getAllStackTraces().forEach((t, frames) -> {
			if (Arrays.stream(frames).anyMatch(f -> f.getClassName().equals(LogoIdentify.class.getName()) && f.getMethodName().equals("run")))
				found.add(t);
		});
		return found;
	}

	/** A stop and a start again within the identifier's wait between snapshots leave one polling thread. */
	@Test
	public void logoIdentifyStoppedAndStartedAgainPollsInOneThread() {
		LogoIdentify logo = new LogoIdentify(app(), LibVLC.getInstance());
		logo.setVideoName("e4", base + "/video/aBcDeFgHiJ2.mp4");
		logo.start();
		// idleUntil is needed because the polling thread starts asynchronously.
		idleUntil(() -> logoThreads().size() == 1);
		Thread first = logoThreads().get(0);
		logo.stop();
		logo.start();
		// The first thread must end and exactly one must remain, so a quick stop and start never
		// leaves two polling loops.
		idleUntil(() -> !first.isAlive() && logoThreads().size() == 1);
		logo.stop();
		idleUntil(() -> logoThreads().isEmpty());
	}

	@Test
	public void resolversReportAnErrorWithoutAStream() {
		app();
		List<String> calls = new ArrayList<>();
		ResolveCallback record = new ResolveCallback() {
			public void onUrlsResolved() { calls.add("urls"); }
			public void onError() { calls.add("error"); }
			public void onStreamsResolved() { calls.add("streams"); }
		};
		// "unknown" has no stream on the server, and for the known id the next info request is
		// made to fail with 404. Each of the four resolver runs must then call onError and nothing
		// else.
		for (String id : new String[] { "unknown", "aBcDeFgHiJ1" }) {
			if (!id.equals("unknown"))
				server.failNext("/youtube/get_video_info", "404");
			YoutubeResolver y = new YoutubeResolver(id);
			y.setCallback(record);
			y.run();
			DailymotionResolver d = new DailymotionResolver(null);
			d.setCallback(record);
			d.setVideoId(id);
			d.run();
		}
		assertEquals("[error, error, error, error]", calls.toString());
	}

	@Test
	public void adScreensShowTheirPageOrVideoAndTheDemoAdPopsUpFromItsFiles() throws Exception {
		Intent web = new Intent().putExtra("type", "web").putExtra("path", base + "/page/banner.html");
		// ADActivity picks its view from the "type" extra: "web" loads path into a WebView, and
		// "video" sets it on a VideoView.
		View page = Robolectric.buildActivity(ADActivity.class, web).setup().get().getWindow().getDecorView();
		assertEquals(base + "/page/banner.html", shadowOf(find(page, WebView.class)).getLastLoadedUrl());
		Intent video = new Intent().putExtra("type", "video").putExtra("path", base + "/video/sample.mp4");
		View ad = Robolectric.buildActivity(ADActivity.class, video).setup().get().getWindow().getDecorView();
		assertEquals(base + "/video/sample.mp4", shadowOf(find(ad, VideoView.class)).getVideoURIString());
		// The video screen also carries an ImageButton, whose background must hold a bitmap.
		assertNotNull(((BitmapDrawable) find(ad, ImageButton.class).getBackground()).getBitmap());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The demo ad reads its images and clips from hodo/banner on mounted external storage.
		// Each name is created by copying one PNG, so the .mp4 files only need to exist.
		File dir = new File(Environment.getExternalStorageDirectory(), "hodo/banner");
		dir.mkdirs();
		for (String name : new String[] { "0.jpg", "1.jpg", "crazybanner.jpg", "carzyad.jpg", "0.mp4", "1.mp4" })
			Files.copy(new File("src/main/res/drawable/mute.png").toPath(), new File(dir, name).toPath());
		MainActivity a = launch();
		FrameLayout content = (FrameLayout) a.findViewById(android.R.id.content);
		// The child count before the popup lets the test see the popup being added at index n and
		// removed again.
		int n = content.getChildCount();
		// As MainActivity shows it where is_ad_demo is "true"; its timer pops the ad up after 5 s.
		DemoAdView demo = new DemoAdView(a, 5, -1);
		assertNotNull(((BitmapDrawable) demo.getChildAt(0).getBackground()).getBitmap());
		idleUntil(() -> content.getChildCount() == n + 1);
		View popup = content.getChildAt(n);
		VideoView clip = find(popup, VideoView.class);
		// The popup is either a clip playing one of the two .mp4 files or an image with a bitmap
		// background, so either branch passes.
		assertTrue(clip != null ? shadowOf(clip).getVideoPath().matches(".*/hodo/banner/[01]\\.mp4") : ((BitmapDrawable) popup.getBackground()).getBitmap() != null);
		popup.performClick();
		assertEquals(n, content.getChildCount());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void vlcSampleOpensThePlayerAndTakeSpanTestShowsASnapshot() {
		// Every media reports 60 s, so the player gets a duration.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity sample = Robolectric.buildActivity(com.example.vlcvideoview.MainActivity.class).setup().get();
		// The sample activity starts VideoPlayerActivity as it is set up, and that intent's
		// itemLocation names the stream.
		Intent open = shadowOf(sample).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), open.getComponent().getClassName());
		TakeSpanTest test = Robolectric.buildActivity(TakeSpanTest.class).setup().get();
		PlaybackTest.idle(3000);
		Bitmap frame = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
		frame.eraseColor(Color.RED);
		// Frames are keyed in microseconds, so the player time in ms is multiplied by 1000. The
		// snapshot taken at that time finds the red frame.
		ShadowMediaMetadataRetriever.addFrame(open.getStringExtra("itemLocation"), LibVLC.getInstance().getTime() * 1000, frame);
		test.findViewById(R.id.snapshotButton).performClick();
		Bitmap shown = ((BitmapDrawable) ((ImageView) test.findViewById(R.id.snapshotImage)).getDrawable()).getBitmap();
		// A pixel inside the 64x36 frame must still be red once shown, proving the image view got
		// the snapshot.
		assertEquals(Color.RED, shown.getPixel(10, 10));
	}
}
