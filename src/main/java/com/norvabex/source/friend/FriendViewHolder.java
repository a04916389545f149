package com.norvabex.source.friend;

import android.widget.ImageView;
import android.widget.TextView;

final class FriendViewHolder {

    final FriendListAdapter adapter;

    FriendViewHolder(final FriendListAdapter adapter) {
        this.adapter = adapter;
    }

    TextView nameText;

    TextView infoText;

    ImageView avatar;

}
