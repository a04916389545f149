/*
 * Copies R.layout values into constants for the app's screens, rows and dialogs. Names mix camel
 * case and underscores, matching no single pattern.
 */
package com.norvabex.source;

/**
 * Layout ids.
 */
public final class LayoutIds {
	public static final int activityMain = R.layout.activity_main;
	public static final int category_item = R.layout.category_item;
	public static final int category_search = R.layout.category_search;
	public static final int chat = R.layout.chat;
	public static final int chatMessage = R.layout.chat_message;
	public static final int drawerItem = R.layout.drawer_item;
	public static final int facebookLogin = R.layout.facebook_login;
	public static final int friendDialog = R.layout.friend_dialog;
	public static final int friendRow = R.layout.friend_row;
	public static final int gridItem = R.layout.grid_item;
	public static final int listItem = R.layout.list_item;
	public static final int message_item = R.layout.message_item;
	public static final int message_page = R.layout.message_page;
	/**
	 * messageItem and message_item are different constants: messageItem reads
	 * R.layout.message_row, while message_item reads R.layout.message_item.
	 */
	public static final int messageItem = R.layout.message_row;
	public static final int playbackControls = R.layout.playback_controls;
	public static final int searchDialog = R.layout.search_dialog;
}
