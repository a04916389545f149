/*
 * Process-wide application object that keeps a few public in-memory fields and stores string
 * settings in one private preferences file named avivid_setting. Every setter goes through
 * putSetting and every getter through getSetting. getSetting returns an empty string for a key
 * never written, so callers cannot tell an unset value from a stored empty one. The class also
 * reads the app id and an ad-demo flag from string resources looked up by name, and reads the
 * package version name. In onCreate it sets a library flag and initializes the shared image
 * loader.
 */
package com.norvabex.source;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.norvabex.source.util.ResourceUtil;
import com.alteto.unit.Parameter;

import java.util.Vector;

public class AAGApplication extends Application {

	/**
	 * Reassigned on every settings access rather than once, so it simply holds the last
	 * preferences handle fetched.
	 */
	private SharedPreferences prefs;

	/**
	 * Public mutable fields shared by any code holding the application instance; they live only in
	 * memory and reset when the process restarts.
	 */
	public Vector itemList;
	public String defaultDomain = "";
	public String openRoomId = "";
	public int adIndex;
	public boolean demoFlag = false;
	public boolean loggedIn = false;
	public boolean openedAfterLogin = false;
	public boolean analyticsEnabled = false;

	private void putSetting(String key, String value) {
		prefs = getSharedPreferences("avivid_setting", Context.MODE_PRIVATE);
		// commit writes synchronously on the calling thread and its boolean result is ignored, so
		// a failed write goes unnoticed.
		prefs.edit().putString(key, value).commit();
	}

	private String getSetting(String key) {
		prefs = getSharedPreferences("avivid_setting", Context.MODE_PRIVATE);
		return prefs.getString(key, "");
	}

	public final void setDomain(String domain) {
		putSetting("domain", domain);
	}

	public final String getDomain() {
		return getSetting("domain");
	}

	public final String getAppId() {
		return getResources().getString(ResourceUtil.getStringId(this, "app_id"));
	}

	/**
	 * Looks up this app's own package; if NameNotFoundException is thrown, the empty default is
	 * returned instead.
	 */
	public final String getAppVersion() {
		PackageManager pm = getPackageManager();
		String pn = getPackageName();
		String versionName = "";
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(pn, 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}

		return versionName;
	}

	public final void setAppInit(String appInit) {
		putSetting("app_init", appInit);
	}

	public final String getAppInit() {
		return getSetting("app_init");
	}

	public final void setDisclaimerUrl(String disclaimerUrl) {
		putSetting("disclaimer_url", disclaimerUrl);
	}

	public final String getDisclaimerUrl() {
		return getSetting("disclaimer_url");
	}
	
	public final String getPgDataUrl() {
		return getSetting("pg_data_url");
	}

	public final void setPgDataUrl(String disclaimerUrl) {
		putSetting("pg_data_url", disclaimerUrl);
	}

	public final void setAppShareLinkUrl(String linkUrl) {
		putSetting("app_share_link", linkUrl);
	}

	public final String getAppShareLink() {
		return getSetting("app_share_link");
	}

	public final void setFacebookUserName(String name) {
		putSetting("facebook_user_name", name);
	}

	public final String getFacebookUserName() {
		return getSetting("facebook_user_name");
	}

	public final void setFacebookUsersId(String id) {
		putSetting("facebook_users_id", id);
	}

	public final String getFacebookUsersId() {
		return getSetting("facebook_users_id");
	}

	public final void setEmail(String email) {
		putSetting("email", email);
	}

	public final String getEmail() {
		return getSetting("email");
	}

	public final void setUserId(String userId) {
		putSetting("user_id", userId);
	}

	public final String getAppUserId() {
		return getSetting("user_id");
	}

	public final void setNewToken(String token) {
		putSetting("token", token);
	}

	public final String getToken() {
		return getSetting("token");
	}

	public final void setNickName(String newName) {
		putSetting("nick_name", newName);
	}

	public final String getNickName() {
		return getSetting("nick_name");
	}

	public final void setUnreadMsgNum(String unreadNum) {
		putSetting("unread_msg_num", unreadNum);
	}

	public final String getUnreadMsgNum() {
		return getSetting("unread_msg_num");
	}
	
	public final void setHodoVideoAppId(String hodoVideoAppId) {
		putSetting("hodo_video_appid", hodoVideoAppId);
	}

	public final String getHodoVideoAppId() {
		return getSetting("hodo_video_appid");
	}

	public final void setHodoAppId(String hodoAppId) {
		putSetting("hodo_appid", hodoAppId);
	}

	public final String getHodoAppId() {
		return getSetting("hodo_appid");
	}

	public final void setNickNameCanUpdate(String canUpdate) {
		putSetting("nick_name_can_update", canUpdate);
	}
	
	public final void setAdmobIdIndex(String admobIdIndex) {
		putSetting("admobid_index", admobIdIndex);
	}

	
	public final void setSwitchToMediation(String switchToMediation) {
		putSetting("switch_to_mediation", switchToMediation);
	}

	

	/**
	 * Returns true only when the named string resource is exactly "true", case-sensitive; any
	 * other text, or any exception from the lookup such as a missing resource, gives false.
	 */
	public final boolean isAdDemo() {
		boolean adDemo = false;
		try {
			String adLabel = getResources().getString(ResourceUtil.getStringId(this, "is_ad_demo"));
			if (adLabel.equals("true")) {
				adDemo = true;
			}
		} catch (Exception e) {
			adDemo = false;
		}

		return adDemo;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Sets Parameter.qwdwq to true once per process, as the application is created.
		Parameter.qwdwq = true;
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
		.build();
		// The config is applied before the memory cache is cleared on the same instance.
		ImageLoader.getInstance().init(config);
		ImageLoader.getInstance().clearMemoryCache();
	}

	
}
