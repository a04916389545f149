/*
 * Keeps one program's episode list and a cursor into it, and turns the link under the cursor into
 * playback. The list is groups, a Vector of EpisodeGroup; the cursor is position (the episode) and
 * part (a link within it). Call setGroups first, then setPosition, restoreState or loadProgress.
 * playCurrent uses the link's caption and cover to choose among an external view intent, playing
 * the link directly, or a YouTube/Dailymotion resolver thread whose callback posts back to
 * handler. play launches MVideoActivity or VlcPlayer with a listener, and those listeners call
 * saveProgress, next, previous and handlePlaybackEnd. Progress is kept in RecordStore under tvId,
 * catId, isMount and mode.
 */
package com.norvabex.source.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import com.norvabex.source.AAGApplication;
import com.norvabex.source.adapter.GridItem;
import com.norvabex.source.api.ErrorLogTask;
import com.norvabex.source.api.LogUserView;
import com.norvabex.source.cache.RecordStore;
import com.norvabex.source.message.EditMsgActivity;
import com.norvabex.source.pgContent.EpisodeGroup;
import com.norvabex.source.pgContent.PgLinks;
import com.norvabex.source.util.PlaySettings;
import com.norvabex.source.util.SystemUtil;
import com.norvabex.source.video.resolver.DailymotionResolver;
import com.norvabex.source.video.resolver.YoutubeResolver;
import com.alteto.once.Avivid;
import com.torviNor.logo.LogoIdentify;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.videolan.vlc.VLCApplication;

public final class PlaybackController {
	 final int kind = 0;
	
	 String tvId;
	 String catId = "";
	 String isMount = "";
	 private String mode = "";
	 private String groupId = "";
	 private String extra;
	 private String name;
	 private String params = "";
	 private String imageUrl;
	 /**
	  * Vector of EpisodeGroup; every lookup casts elements to EpisodeGroup and indexes them with
	  * position.
	  */
	 Vector groups;
	 private int position;
	 /**
	  * Index into the current group's links; next, previous, setPosition and the restore methods
	  * keep it within that list.
	  */
	 int part = 0;
	 private int savedPart = 0;
	 /**
	  * Resume offset. It is passed to VlcPlayer.launch, is used by PlayerEventHandler.onPrepared
	  * when the activity has no saved position, and is rewritten by saveProgress.
	  */
	 long seekTo = 0;
	 private boolean flag = false;
	 boolean started = false;
	 boolean completed = false;
	 /**
	  * Set by PlayerEventHandler.onError; while it is set, onCompletion posts no completion
	  * runnable.
	  */
	 boolean errored = false;
	 boolean busy = false;
	 Activity activity;
	 /**
	  * Created in the constructor, so it posts to the looper of the thread that built the
	  * controller; resolver callbacks use it to leave their worker threads.
	  */
	 Handler handler;
	 Avivid adManager;
	
	public PlaybackController(Activity activity, String tvId, String name, String imageUrl, String extra, String catId, String isMount, String mode, String groupId,String params) {
		super();
		this.activity = activity;
		this.tvId = tvId;
		this.name = name;
		handler = new Handler();
		this.imageUrl = imageUrl;
		this.extra = extra;
		this.catId = catId;
		this.isMount = isMount;
		this.mode = mode;
		this.groupId = groupId;
		this.params = params;
		new VLCApplication(activity);
	}

	// 產生片段名稱內容
	private String partNumber() {
		// Part numbers shown to users are 1-based: part 0 gives "1", so the text reads 第1段.
		return "" + (part + 1);
	}

	/**
	 * Decides whether titles and toasts carry the part suffix; a group with exactly one link gets
	 * none.
	 */
	private boolean hasMultipleParts() {
		return ((EpisodeGroup) groups.elementAt(position)).links.size() > 1;
	}

	/**
	 * Reads the link's cover field, not its link field, and URL-decodes it as UTF-8. If decoding
	 * throws, the raw value is kept. When links is null the result is "".
	 */
	private String currentUrl() {
		String url = "";
		if(((EpisodeGroup) groups.elementAt(position)).links != null){
			url = ((PgLinks) ((EpisodeGroup) groups.elementAt(position)).links.elementAt(part)).cover;
		}
		try {
			url = URLDecoder.decode(url, "UTF-8");
		} catch (Exception e) {
		}
		

		return url;
	}

	/**
	 * Falls back to the first link's caption when part is past the end; for example, with 3 links
	 * and part 5 it returns link 0's caption.
	 */
	private String currentMode() {
		return part < (((EpisodeGroup) groups.elementAt(position)).links.size()) ? ((PgLinks) ((EpisodeGroup) groups.elementAt(position)).links.elementAt(part)).caption : ((PgLinks) ((EpisodeGroup) groups.elementAt(position)).links.elementAt(0)).caption;
	}

	/**
	 * Looks up the saved record for this episode index and restores part, seekTo and the ids, but
	 * leaves position unchanged. It then plays from seekTo, so with no record playback still
	 * starts with the current values.
	 */
	public void loadProgress() {
		RecordStore store = new RecordStore(activity);

		store.open();

		GridItem item = store.queryRecordByEp(Integer.toString(position), tvId, catId, isMount, mode);

		if (item != null) {
			// A part that the episode no longer has (its list shrank) falls back to the first link.
			part = item.content.part < currentGroup().links.size() ? item.content.part : 0;
			seekTo = item.content.seekTo;
			extra = item.content.extra;
			catId = item.content.catId;
			isMount = item.content.isMount;
			groupId = item.content.groupId;
			// Keeps the stored part as it was saved, even when the line above replaced part with
			// 0.
			savedPart = item.content.part;
		}
		store.close();
		
		playCurrent(seekTo);

	}

	/**
	 * Always on the "clovertrail" board: MVideoActivity with a PlayerEventHandler. Elsewhere, a
	 * VlcPlayer with a VlcPlayListener; a running player is reused through loadMediaUrl and
	 * otherwise a new one is launched. Only the VLC path logs the view and closes an open
	 * EditMsgActivity.
	 */
	final void play(String videoUrl, String title) {
			if(android.os.Build.BOARD.equals("clovertrail")){
				// Set before startActivity because MVideoActivity.onCreate hands this listener to
				// its view.
				MVideoActivity.listener = new PlayerEventHandler(this);
				Intent intent = new Intent(activity, MVideoActivity.class);
				intent.putExtra("ep_source_url", videoUrl);
				activity.startActivity(intent);
			} else {
				VlcPlayer.playListener = new VlcPlayListener(this);
				
				if(VlcPlayer.getInstance() != null) {
					VlcPlayer.getInstance().loadMediaUrl(videoUrl,title);
					
				}else {
					// Only a new launch receives seekTo; a reused player gets just the URL and the
					// title.
					VlcPlayer.launch(activity, videoUrl, title, false, seekTo, catId, isMount, tvId);
				}
			
				LogUserView logUserView  = new LogUserView(activity,tvId,currentGroup().epId,catId,isMount);
				// The view log runs on its own thread so it does not block the caller.
				new Thread(logUserView).start();
				if(EditMsgActivity.instance != null){
					EditMsgActivity.instance.finish();
				}
			}
		
		
	}

	// 為 VLC 播放器準備影片廣告
	static void prepareAd(PlaybackController controller) {
		// The cast requires the application object to be an AAGApplication.
		AAGApplication app = (AAGApplication) controller.activity.getApplicationContext();
		// The ad is tied to whichever VlcPlayer instance is current when this runs.
		controller.adManager = new Avivid(VlcPlayer.getInstance(), app.getHodoVideoAppId());
		controller.adManager.setVidoOrientation(2);
		controller.adManager.setVideoMute(false);
		controller.adManager.setOnceAdListener(new AdPlaybackListener(controller));
		controller.adManager.perpareAD();
	}

	/**
	 * Choosing a new episode resets part and seekTo, so playback starts at its first link from the
	 * beginning.
	 */
	public void setPosition(int position) {
		seekTo = 0;
		part = 0;
		this.position = position;
	}

	/**
	 * Branches in order. Caption "1" or "6" opens the link in an external viewer. Caption "5"
	 * plays the link directly. If both the cover and the link are empty, the 取得資料失敗 dialog is
	 * shown. A cover starting with "http" is opened externally. Any other non-empty cover goes to
	 * a resolver or a web page and shows a toast. Otherwise a non-empty link is opened externally.
	 */
	public final void playCurrent(long seekTo) {
		String sUrl = currentUrl();
		final String caption;
		if(part < currentGroup().links.size()){
			caption = ((PgLinks) currentGroup().links.elementAt(part)).caption;
		} else {
			caption = ((PgLinks) currentGroup().links.elementAt(0)).caption;
		}
		// Caption "2" sets the global LogoIdentify flag, and every other caption clears it, so the
		// flag always reflects the last link started.
		if(caption.equals("2")){
			LogoIdentify.isLogoIdentify = true;
		}else{
			LogoIdentify.isLogoIdentify = false;
		}
		if (caption.equals("1") || caption.equals("6")) {
			Uri u = Uri.parse(((PgLinks) currentGroup().links.elementAt(part)).link);
			Intent it = new Intent(Intent.ACTION_VIEW, u);
			activity.startActivity(it);
		} else if (caption.equals("5")) {
			play(((PgLinks) currentGroup().links.elementAt(part)).link, currentGroup().epName);
		} else if (sUrl.length() <= 0 && ((PgLinks) currentGroup().links.elementAt(part)).link.length() <= 0) {
			// 無資料
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage("取得資料失敗！");
			builder.setPositiveButton("確認", new OkClickListener(this));
			builder.create().show();
		} else if (sUrl.startsWith("http")) {
			Uri u = Uri.parse(sUrl);
			Intent it = new Intent(Intent.ACTION_VIEW, u);
			activity.startActivity(it);
		} else if (sUrl.length() > 0) {
			final String title = currentGroup().epName;
			// For example, epName "E" with 3 links and part 1 gives "E 第2段"; with a single link it
			// stays "E".
			final String displayTitle = hasMultipleParts() ? title + " 第" + partNumber() + "段" : title;
			// youtube / dailymotion
			if (android.os.Build.VERSION.SDK_INT >= 14) {
				// 版本 >= 4.0 直接解析連結播放
				String now_mode = currentMode();
				
				// Mode "2" resolves through YoutubeResolver and mode "3" through
				// DailymotionResolver. With any other mode nothing starts, yet the toast below is
				// still shown.
				if (now_mode.equals("2")) {
					final  YoutubeResolver resolver = new YoutubeResolver(sUrl);
					resolver.setCallback(new YoutubeResolveCallback(this, resolver, displayTitle));

					// The resolver runs off the calling thread; its callback posts the result to
					// handler before play is called.
					new Thread(resolver).start();
				} else if (now_mode.equals("3")) {
					final DailymotionResolver resolverDailymotion = new DailymotionResolver(activity);
					resolverDailymotion.setCallback(new DailymotionResolveCallback(this, resolverDailymotion, displayTitle));
					resolverDailymotion.setVideoId(sUrl);
					new Thread(resolverDailymotion).start();
				}
			} else {
				// On API levels below 14, the id is opened as a web page instead. If no mode
				// matches, the empty string is parsed.
				String sourceUrl2 = "";
				if (currentMode().equals("1")) {
					sourceUrl2 = ((PgLinks) currentGroup().links.elementAt(part)).link;
				} else if (currentMode().equals("2")) {
					sourceUrl2 = "http://www.youtube.com/watch?v=" + sUrl;
				} else if (currentMode().equals("3")) {
					sourceUrl2 = "http://www.dailymotion.com/video/" + sUrl;
				}
				Uri u = Uri.parse(sourceUrl2);
				Intent it = new Intent(Intent.ACTION_VIEW, u);
				activity.startActivity(it);
				
			}
			// For example, name "N", epName "E", 2 links and part 1 give "即將播放：N\nE  第2段", and
			// SystemUtil.formatTime(seekTo) is appended when seekTo is positive.
			String toastMsg = "即將播放：" + name + "\n" + currentGroup().epName + " ";
			if (hasMultipleParts()) {
				toastMsg += " 第" + partNumber() + "段";
			}
			if (seekTo > 0) {
				toastMsg += SystemUtil.formatTime(this.seekTo);
			}
			Toast.makeText(activity, toastMsg, Toast.LENGTH_LONG).show();
		} else if (((PgLinks) currentGroup().links.elementAt(part)).link.length() > 0) {
			Uri u = Uri.parse(((PgLinks) currentGroup().links.elementAt(part)).link);
			Intent it = new Intent(Intent.ACTION_VIEW, u);
			activity.startActivity(it);
		}
	}  

	public final void setGroups(Vector groups) {
		this.groups = groups;
	}

	public final void reportPlay() {
		 // Logs code "202" with the current episode id and part, on the task's own thread.
		 new ErrorLogTask(activity, isMount, catId, tvId, currentGroup().epId, Integer.toString(part), "202").start();
		// The dialog is skipped when the activity is finishing, because there is no live window to
		// show it in.
		if (!activity.isFinishing()) {
			
			handler.post(new ErrorDialogRunnable(this));
		}
	}

	public final void saveProgress(long seekTo) {
		// The in-memory resume point is updated even before the record is written; the record
		// stores it narrowed to int.
		this.seekTo = seekTo;
		GridItem record = new GridItem();
		record.content.ep = position;
		record.content.mode = mode;
		record.content.title = name;
		record.content.seekTo = (int) seekTo;
		record.content.pgId = tvId;
		record.content.part = part;
		record.content.imageUrl = imageUrl;
		record.content.catId = catId;
		record.content.isMount = isMount;
		record.content.groupId = groupId;
		record.content.intro = params;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 獲取當前時間
		record.content.updateTime = formatter.format(curDate);

		RecordStore store = new RecordStore(activity);
		store.open();
		// Looks up the record by tvId, catId, isMount and mode with an empty first argument, the
		// same query restoreState uses. The current record overwrites that one when it exists and
		// is inserted otherwise.
		GridItem oldItem = store.queryRecord("", tvId, catId, isMount, mode);
		if (oldItem == null) {
			store.insertRecord(record);
		} else {
			store.updateRecord(record);
		}
		store.close();
	}

	public final void handlePlaybackEnd() {
		//取得是否連續播放的狀態
		int now_status = PlaySettings.getPgContiSelect(activity);
		// Clears playListener before finish, so the closing player no longer reports to this
		// controller.
		if(VlcPlayer.getInstance() != null) {
			VlcPlayer.playListener = null;
			VlcPlayer.getInstance().finish();
		}
		// With the continuous-play setting at 0, loggedIn is set while itemList has an entry after
		// adIndex (the grid opens it); otherwise only the toast is shown.
		if (now_status == 0) {
			AAGApplication app = (AAGApplication) activity.getApplicationContext();
			if (app != null) {
				if (app.itemList.size() > app.adIndex + 1) {
					app.loggedIn = true;
					
				} else {
					Toast.makeText(activity, "影片已全部播放完畢..", Toast.LENGTH_LONG).show();
				}
			}
		} else {
			Toast.makeText(activity, "影片已全部播放完畢..", Toast.LENGTH_LONG).show();
		}
	}

	final public EpisodeGroup currentGroup() {
		// Returns null when position is past the end; callers use .links and .epId directly on the
		// result.
		return (position < groups.size()) ? (EpisodeGroup)groups.elementAt(position) : null;
	}

	public final long getSeekTo() {
		return seekTo;
	}

	// 產生內容下一項
	public final boolean next() {
		// Moves to the next link in this episode, otherwise to the first link of the next episode.
		// For example, with episode 0 holding 3 links and part 2, it moves to position 1, part 0.
		// At the last link of the last episode it returns false and changes nothing.
		if (part < ((EpisodeGroup) groups.elementAt(position)).links.size() - 1) {
			part++;
		} else if (position < groups.size() - 1) {
			position++;
			part = 0;
		} else {
			return false;
		}
		return true;
	}

	// 產生內容上一項
	public final boolean previous() {
		// Going back across an episode boundary lands on that episode's first link, not its last.
		// For example, position 1, part 0 becomes position 0, part 0. At position 0, part 0 it
		// returns false.
		if (part > 0) {
			part--;
		} else if (position > 0) {
			position--;
			part = 0;
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Unlike loadProgress, this also restores position. When no record matches, or its episode is no
	 * longer in the list, every field keeps its current value.
	 */
	public final void restoreState() {

		RecordStore store = new RecordStore(activity);

		store.open();

		GridItem item = store.queryRecord("", tvId, catId, isMount, mode);
		
		// A stored episode index outside the current list is ignored, which guards the
		// currentGroup call below.
		if (item != null && item.content.ep < groups.size()) {
			position = item.content.ep;
			// A part that the episode no longer has (its list shrank) falls back to the first link.
			part = item.content.part < currentGroup().links.size() ? item.content.part : 0;
			seekTo = item.content.seekTo;
			extra = item.content.extra;
			catId = item.content.catId;
			isMount = item.content.isMount;
			groupId = item.content.groupId;
			savedPart = item.content.part;
			position = item.content.ep;
			
		}
		store.close();
	}
}
