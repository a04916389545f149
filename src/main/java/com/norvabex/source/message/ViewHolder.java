/*
 * Per-row view cache for MessagePageAdapter that keeps a row's avatar, name, message and time
 * views together with the row position.
 */
package com.norvabex.source.message;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
    final MessagePageAdapter adapter;
    public ImageView avatarView;
    public int position;
    public TextView messageView;
    public TextView nameView;
    public TextView timeView;

    ViewHolder(MessagePageAdapter adapter) {
        this.adapter = adapter;
    }
}
