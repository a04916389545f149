/*
 * Turns a Vector of GridItem messages into chat rows for a ListView. getView reuses each row's
 * ViewHolder from its tag and fills in the avatar, name and text. It then picks one of two styles
 * through applyBubbleStyle: own messages sit right with black text and no avatar or name, and
 * others sit left with white text, avatar and name. The Vector is held by reference, so items the
 * caller adds appear after notifyDataSetChanged.
 */
package com.norvabex.source.chat;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvabex.source.AAGApplication;
import com.norvabex.source.BubbleDrawables;
import com.norvabex.source.LayoutIds;
import com.norvabex.source.ViewIds;
import com.norvabex.source.adapter.GridItem;
import com.norvabex.source.util.ProfileImageLoader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Vector;

public final class MessageAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, not copied; ChatFragment's send path appends to this same Vector.
	 */
	private Vector dataList;
	private LayoutInflater inflater;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private AAGApplication app;

	public MessageAdapter(Context context, Vector dataList) {
		this.context = context;
		this.dataList = dataList;
		this.app = (AAGApplication) context.getApplicationContext();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount() {
		return dataList.size();
	}

	@Override
	public final Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The row position doubles as the id; no stable ids are kept.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		// A new row is inflated and its views looked up once, then kept in the tag. A recycled row
		// reuses that holder, so every view property below must be set on each call or it keeps
		// the earlier row's value.
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = inflater.inflate(LayoutIds.chatMessage, null);
			holder.avatarView = (ImageView) convertView
					.findViewById(ViewIds.avatarView);
			holder.nameView = (TextView) convertView
					.findViewById(ViewIds.timeView);
			holder.bubbleLayout = (LinearLayout) convertView
					.findViewById(ViewIds.bubbleLayout);
			holder.contentView = (TextView) convertView
					.findViewById(ViewIds.contentView);
			holder.leftIcon = (ImageView) convertView
					.findViewById(ViewIds.leftIcon);
			holder.rightIcon = (ImageView) convertView
					.findViewById(ViewIds.rightIcon);
			holder.statusIcon = (ImageView) convertView
					.findViewById(ViewIds.statusIcon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The avatar is loaded on every call, including for rows whose avatar the chosen style
		// then hides.
		ProfileImageLoader.showProfileImage((GridItem) dataList.get(position),
				holder.avatarView, context);
		holder.nameView.setText(((GridItem) dataList.get(position)).content.userName);
		holder.contentView
				.setText(((GridItem) dataList.get(position)).content.talkingMsg);

		// 判斷顯示自己或是顯示別人
		if(app.getFacebookUserName().length() > 0) {
			if (((GridItem) dataList.get(position)).content.userName
					.equals(app.getFacebookUserName())) {
				applyBubbleStyle(BubbleDrawables.mine, holder,
						Gravity.RIGHT, View.GONE,
						View.VISIBLE, Color.BLACK);
			} else if (((GridItem) dataList.get(position)).content.userName
					.equals(app.getNickName())) {
				applyBubbleStyle(BubbleDrawables.mine, holder,
						Gravity.RIGHT, View.GONE,
						View.VISIBLE, Color.BLACK);
			} else {
				applyBubbleStyle(BubbleDrawables.theirs, holder,
						Gravity.LEFT, View.VISIBLE,
						View.GONE, Color.WHITE);
			}
		} else {
			if (((GridItem) dataList.get(position)).content.userName
					.equals(app.getNickName())) {
				applyBubbleStyle(BubbleDrawables.mine, holder,
						Gravity.RIGHT, View.GONE,
						View.VISIBLE, Color.BLACK);
			} else {
				applyBubbleStyle(BubbleDrawables.theirs, holder,
						Gravity.LEFT, View.VISIBLE,
						View.GONE, Color.WHITE);
			}
		}
		
		// isRead 0 shows the status icon and 1 hides it. Any other value leaves whatever
		// visibility the recycled row had.
		if (((GridItem) dataList.get(position)).content.isRead == 0) {
			holder.statusIcon.setVisibility(View.VISIBLE);
		} else if (((GridItem) dataList.get(position)).content.isRead == 1) {
			holder.statusIcon.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * leftVisibility goes to the left icon, avatar and name, and rightVisibility goes to the right
	 * icon. Callers always pass opposite values, so the two sides never show together.
	 */
	private static void applyBubbleStyle(int resBg, ViewHolder holder,
			int gravity, int leftVisibility, int rightVisibility, int textColor) {
		holder.contentView.setBackgroundResource(resBg);
		holder.nameView.setGravity(gravity);
		holder.leftIcon.setVisibility(leftVisibility);
		holder.rightIcon.setVisibility(rightVisibility);
		holder.bubbleLayout.setGravity(gravity);
		holder.contentView.setTextColor(textColor);
		holder.avatarView.setVisibility(leftVisibility);
		holder.nameView.setVisibility(leftVisibility);
	}

}
