/*
 * Copies each R.drawable value the app uses into a camel-case constant, so other classes refer to
 * these images through this class rather than through R directly. The fields hold plain copies and
 * add no behaviour.
 */
package com.norvabex.source;

/**
 * Drawable ids.
 */
public final class BubbleDrawables {
	/**
	 * Each constant reads exactly one R.drawable field; renaming a drawable resource means
	 * renaming the field read here too, or this class stops compiling.
	 */
	public static final int adFrameLandscape = R.drawable.ad_frame_landscape;
	public static final int adFramePortrait = R.drawable.ad_frame_portrait;
	public static final int aspectIcon0 = R.drawable.aspect_icon0;
	public static final int aspectIcon1 = R.drawable.aspect_icon1;
	public static final int aspectIcon2 = R.drawable.aspect_icon2;
	public static final int aspectIcon3 = R.drawable.aspect_icon3;
	public static final int aspectIcon4 = R.drawable.aspect_icon4;
	public static final int avatarFrame = R.drawable.avatar_frame;
	public static final int avatarPlaceholder = R.drawable.avatar_placeholder;
	public static final int defaultAvatar = R.drawable.default_avatar;
	public static final int dotNormal = R.drawable.dot_normal;
	public static final int dotSelected = R.drawable.dot_selected;
	public static final int drawerIcon = R.drawable.drawer_icon;
	public static final int lockedIcon = R.drawable.locked_icon;
	public static final int messageRead = R.drawable.message_read;
	public static final int messageUnread = R.drawable.message_unread;
	public static final int mine = R.drawable.mine;
	public static final int mutedIcon = R.drawable.muted_icon;
	public static final int pauseIcon = R.drawable.pause_icon;
	public static final int playIcon = R.drawable.play_icon;
	/**
	 * The paired names, such as repeatOffIcon and repeatOnIcon or searchDisabled and
	 * searchEnabled, are separate resources with no link between them in code.
	 */
	public static final int repeatOffIcon = R.drawable.repeat_off_icon;
	public static final int repeatOnIcon = R.drawable.repeat_on_icon;
	public static final int searchDisabled = R.drawable.search_disabled;
	public static final int searchEnabled = R.drawable.search_enabled;
	public static final int theirs = R.drawable.theirs;
	public static final int unlockedIcon = R.drawable.unlocked_icon;
	public static final int unmutedIcon = R.drawable.unmuted_icon;
}
