/*
 * Copies R.string values into constants for other classes. Several come as prefix and suffix pairs
 * held as separate resources.
 */
package com.norvabex.source;

/**
 * String ids.
 */
public final class StringRes {
	public static final int declinePrefix = R.string.declinePrefix;
	public static final int declineSuffix = R.string.declineSuffix;
	public static final int drawerClose = R.string.drawerClose;
	public static final int drawerOpen = R.string.drawerOpen;
	public static final int drawerSortTitle = R.string.drawerSortTitle;
	public static final int friendAddedSuffix = R.string.friendAddedSuffix;
	/**
	 * The INVITE_ and RESPOND_ constants are upper case while the rest are camel case; each field
	 * name matches its resource name exactly, so either style must be kept as it is.
	 */
	public static final int INVITE_PREFIX = R.string.INVITE_PREFIX;
	public static final int INVITE_SUFFIX = R.string.INVITE_SUFFIX;
	public static final int invitePending = R.string.invitePending;
	public static final int inviteReceivedSuffix = R.string.inviteReceivedSuffix;
	public static final int inviteSent = R.string.inviteSent;
	public static final int moreCategories = R.string.moreCategories;
	public static final int removeConfirmPrefix = R.string.removeConfirmPrefix;
	public static final int removedPrefix = R.string.removedPrefix;
	public static final int RESPOND_PREFIX = R.string.RESPOND_PREFIX;
	public static final int RESPOND_SUFFIX = R.string.RESPOND_SUFFIX;
	/**
	 * The five sort constants are listed alphabetically, not in first-to-fifth order.
	 */
	public static final int sortFifth = R.string.sortFifth;
	public static final int sortFirst = R.string.sortFirst;
	public static final int sortFourth = R.string.sortFourth;
	public static final int sortSecond = R.string.sortSecond;
	public static final int sortThird = R.string.sortThird;
}
