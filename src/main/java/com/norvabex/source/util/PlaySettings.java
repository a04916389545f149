/*
 * Stores and reads app settings and the latest push payloads in the "play_setting" shared
 * preferences file. Each method takes a Context, fetches that file in private mode, keeps it in
 * the static prefs field, and then reads or writes one or more keys, committing each write at
 * once. Getters return fixed defaults for absent keys. screenOrientation is the only value cached
 * in a static field, and loadSetting fills it.
 */
package com.norvabex.source.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;

public final class PlaySettings {

	/**
	 * Holds sensor landscape until loadSetting runs. After that it holds the stored value, or the
	 * plain sensor orientation when none was saved.
	 */
	public static int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
	/**
	 * Reassigned at the start of every method, so it refers to the file reached through the last
	 * context passed in. No method reads an earlier value.
	 */
	private static SharedPreferences prefs;

	public static void loadSetting(Context context) {
		prefs = context.getSharedPreferences("play_setting", 0);
		screenOrientation = prefs.getInt("SCREEN_ORIENTATION",
				ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}

	public static void setPgContiSelect(Context context, int pgcontiselect) {
		prefs = context.getSharedPreferences("play_setting", 0);
		// commit writes synchronously and returns whether it succeeded; that result is ignored
		// here and in the other setters.
		prefs.edit().putInt("PG_Conti_Select", pgcontiselect).commit();
	}

	public static void setGcmId(Context context, String gcmId) {
		prefs = context.getSharedPreferences("play_setting", 0);
		prefs.edit().putString("GCM_ID", gcmId).commit();
	}

	public static int getPgContiSelect(Context context) {
		prefs = context.getSharedPreferences("play_setting", 0);
		// A value that was never stored reads as 1.
		int pgcontiselect = prefs.getInt("PG_Conti_Select", 1);
		return pgcontiselect;
	}

	public static void setIconNotify(Context context, int notify) {
		prefs = context.getSharedPreferences("play_setting", 0);
		prefs.edit().putInt("ICONNOTIFY", notify).commit();
	}

	public static String getGcmId(Context context) {
		prefs = context.getSharedPreferences("play_setting", 0);
		// Returns an empty string, not null, when no id has been stored.
		String GCMId = prefs.getString("GCM_ID", "");
		return GCMId;
	}

	public static void setSortState(Context context, int sortState) {
		prefs = context.getSharedPreferences("play_setting", 0);
		prefs.edit().putInt("SORTSTATE", sortState).commit();
	}

	public static int getIconNotify(Context context) {
		prefs = context.getSharedPreferences("play_setting", 0);
		// Defaults to 1 when unset, while sort state and view mode default to 0.
		int notify = prefs.getInt("ICONNOTIFY", 1);
		return notify;
	}

	public static void setViewModeState(Context context, int viewMode) {
		prefs = context.getSharedPreferences("play_setting", 0);
		prefs.edit().putInt("VIEWMODESTATE", viewMode).commit();
	}

	public static int getSortState(Context context) {
		prefs = context.getSharedPreferences("play_setting", 0);
		int sortState = prefs.getInt("SORTSTATE", 0);
		return sortState;
	}

	public static int getViewModeState(Context context) {
		prefs = context.getSharedPreferences("play_setting", 0);
		int viewMode = prefs.getInt("VIEWMODESTATE", 0);
		return viewMode;
	}

	public static void setNotifyPushNews(Context context) {
		prefs = context.getSharedPreferences("play_setting", 0);
		// Only ever writes true.
		prefs.edit().putBoolean("isNotifyPushNews", true).commit();
	}

	public static void setPushNewsInfo(Context context, String pgid,
			String act_type, String msg, String cat_id, String is_mount,
			String ep_name) {
		prefs = context.getSharedPreferences("play_setting", 0);
		// Each key gets its own edit and commit, so this makes six separate writes, and a reader
		// between them can see a mix of old and new values.
		prefs.edit().putString("PUSH_NEWS_PGID", pgid).commit();
		prefs.edit().putString("PUSH_NEWS_ACTTYPE", act_type).commit();
		prefs.edit().putString("PUSH_NEWS_MSG", msg).commit();
		prefs.edit().putString("PUSH_NEWS_CATID", cat_id).commit();
		prefs.edit().putString("PUSH_NEWS_ISMOUNT", is_mount).commit();
		prefs.edit().putString("PUSH_NEWS_EPNAME", ep_name).commit();
	}

	public static String getPushNewsPgid(Context context) {
		prefs = context.getSharedPreferences("play_setting", 0);
		// This and the other push getters return null, not an empty string, for a key that was
		// never written.
		String pgid = prefs.getString("PUSH_NEWS_PGID", null);
		return pgid;
	}

	public static String getPushNewsMsg(Context context) {
		prefs = context.getSharedPreferences("play_setting", 0);
		String pgid = prefs.getString("PUSH_NEWS_MSG", null);
		return pgid;
	}

	public static String getPushNewsCatId(Context context) {
		prefs = context.getSharedPreferences("play_setting", 0);
		String pgid = prefs.getString("PUSH_NEWS_CATID", null);
		return pgid;
	}

	public static String getPushNewsIsMount(Context context) {
		prefs = context.getSharedPreferences("play_setting", 0);
		String pgid = prefs.getString("PUSH_NEWS_ISMOUNT", null);
		return pgid;
	}

	public static String getPushNewsEpName(Context context) {
		prefs = context.getSharedPreferences("play_setting", 0);
		String pgid = prefs.getString("PUSH_NEWS_EPNAME", null);
		return pgid;
	}
	
	public static String getPushSayHiTalkingGroupId(Context context) {
		prefs = context.getSharedPreferences("play_setting", 0);
		String groupid = prefs.getString("PUSH_SAYHI_TALKING_GROUP_ID", null);
		return groupid;
	}
	
	public static String getPushSayHiTalkingGroupName(Context context) {
		prefs = context.getSharedPreferences("play_setting", 0);
		String groupname = prefs.getString("PUSH_SAYHI_TALKING_GROUP_NAME", null);
		return groupname;
	}
	
	public static String getPushSayHiUserId(Context context) {
		prefs = context.getSharedPreferences("play_setting", 0);
		String userid = prefs.getString("PUSH_SAYHI_USER_ID", null);
		return userid;
	}
	
	public static String getPushSayHiUserName(Context context) {
		prefs = context.getSharedPreferences("play_setting", 0);
		String name = prefs.getString("PUSH_SAYHI_USER_NAME", null);
		return name;
	}
	
	public static String getPushSayHiSocialNetwork(Context context) {
		prefs = context.getSharedPreferences("play_setting", 0);
		String id = prefs.getString("PUSH_SAYHI_SOCIALNETWORK", null);
		return id;
	}
	
	public static String getPushSayHiSocialNetworkId(Context context) {
		prefs = context.getSharedPreferences("play_setting", 0);
		String id = prefs.getString("PUSH_SAYHI_SOCIALNETWORK_ID", null);
		return id;
	}
	
	public static String getPushSayHiMsg(Context context) {
		prefs = context.getSharedPreferences("play_setting", 0);
		String msg = prefs.getString("PUSH_SAYHI_MSG", null);
		return msg;
	}

	public static String getPushSayHiRoomId(Context context) {
		prefs = context.getSharedPreferences("play_setting", 0);
		// Reads the key that setPushSayHiInfo writes first. That key has no underscore between
		// SAYHI and ROOM, so the writer and reader must keep the same spelling.
		return prefs.getString("PUSH_SAYHIROOM_ID", null);
	}

	public static void setPushSayHiInfo(Context context, String roomid,
			String talking_group_id, String talking_group_name,
			String user_id, String name, String social_network,
			String social_network_id, String msg, String msg_show) {
		prefs = context.getSharedPreferences("play_setting", 0);
		prefs.edit().putString("PUSH_SAYHIROOM_ID", roomid).commit();
		prefs.edit().putString("PUSH_SAYHI_TALKING_GROUP_ID", talking_group_id).commit();
		prefs.edit().putString("PUSH_SAYHI_TALKING_GROUP_NAME", talking_group_name).commit();
		prefs.edit().putString("PUSH_SAYHI_USER_ID", user_id).commit();
		prefs.edit().putString("PUSH_SAYHI_USER_NAME", name).commit();
		prefs.edit().putString("PUSH_SAYHI_SOCIALNETWORK", social_network).commit();
		prefs.edit().putString("PUSH_SAYHI_SOCIALNETWORK_ID", social_network_id).commit();
		prefs.edit().putString("PUSH_SAYHI_MSG", msg).commit();
		// msg_show is stored under its own key next to the message.
		prefs.edit().putString("PUSH_SAYHI_MSG_SHOW", msg_show).commit();
	}

	public static void setNotifyPushSayHi(Context context) {
		prefs = context.getSharedPreferences("play_setting", 0);
		// Only ever writes true, as setNotifyPushNews does.
		prefs.edit().putBoolean("isNotifyPushSayHi", true).commit();
	}
}
