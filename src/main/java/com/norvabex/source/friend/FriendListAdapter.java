package com.norvabex.source.friend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvabex.source.LayoutIds;
import com.norvabex.source.ViewIds;
import com.norvabex.source.adapter.GridItem;
import com.norvabex.source.util.ProfileImageLoader;

import java.util.Vector;

public final class FriendListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Vector friends;
    private Context context;

    public FriendListAdapter(final Context context, final Vector friends) {

        this.context    = context;
        this.friends    = friends;
        inflater        = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(final int position) {
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        final FriendViewHolder holder;
        View view = convertView;

        if (view == null) {

            holder      = new FriendViewHolder(this);
            view        = inflater.inflate(LayoutIds.friendRow, null);
            holder.avatar = (ImageView) view.findViewById(ViewIds.rowAvatar);
            holder.nameText = (TextView)  view.findViewById(ViewIds.rowName);
            holder.infoText = (TextView) view.findViewById(ViewIds.rowInfo);
            view.setTag(holder);

        } else {

            holder = (FriendViewHolder) view.getTag();

        }

        ProfileImageLoader.showProfileImage((GridItem) friends.get(position), holder.avatar, context);
        holder.nameText.setText(((GridItem) friends.get(position)).content.title);

        return view;

    }

}
