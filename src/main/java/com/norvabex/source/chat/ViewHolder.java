/*
 * Caches the views MessageAdapter looks up for one chat row; stored as the row's tag so recycled
 * rows skip findViewById.
 */
package com.norvabex.source.chat;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ViewHolder {

	final MessageAdapter adapter;
	ImageView avatarView;
	TextView nameView;
	LinearLayout bubbleLayout;
	TextView contentView;
	ImageView leftIcon;
	ImageView rightIcon;
	ImageView statusIcon;

	ViewHolder(MessageAdapter adapter) {
		this.adapter = adapter;
	}

}
