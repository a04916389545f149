/*
 * Turns a Vector of GridItem rows, given through setItems, into list rows inflated from the
 * message_item layout, each showing a title, message text, time and avatar. Row views are reused
 * through a ViewHolder kept in the view's tag. Row 0 shows the bundled icon decoded straight from
 * resources, every other row a profile image through ProfileImageLoader, and every avatar gets an
 * AddFriendClickListener for its position. addItem inserts new messages at index 1 so they follow
 * the head row; callers notify the adapter themselves afterwards.
 */
package com.norvabex.source.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvabex.source.AAGApplication;
import com.norvabex.source.BaseFragment;
import com.norvabex.source.LayoutIds;
import com.norvabex.source.ViewIds;
import com.norvabex.source.adapter.GridItem;
import com.norvabex.source.util.ProfileImageLoader;
import com.norvabex.source.util.ResourceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Message rows. Row 0 is a fixed head row with the app icon and no invite action. New messages go
 * in below it.
 */
public final class MessagePageAdapter extends BaseAdapter {

    InviteListener listener;

    private BaseFragment fragment;
    private LayoutInflater inflater;
    /**
     * Set only by the two-argument constructor; the one-argument constructor leaves it null.
     */
    public DisplayMetrics displayMetrics;
    AAGApplication app;
    /**
     * Holds the caller's own Vector as given, so addItem changes the caller's list too; it is null
     * until setItems is called.
     */
    Vector items;
    Context context;


    /**
     * This constructor leaves listener and app null, so avatar clicks show only the login alert.
     */
    public MessagePageAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public MessagePageAdapter(Context context, BaseFragment fragment) {
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
        displayMetrics = context.getResources().getDisplayMetrics();
        this.context = context;
        // The application context must be an AAGApplication, or this cast throws
        // ClassCastException.
        app = (AAGApplication) context.getApplicationContext();
        // The fragment must implement InviteListener, or this cast throws ClassCastException.
        listener = (InviteListener) fragment;

    }

    public final void addItem(GridItem item) {
        // Index 1 keeps new rows below the head row. items must hold at least one element, or
        // Vector.add throws.
        items.add(1, item);
    }

    public final void setItems(Vector items) {
        this.items = items;
    }

    @Override
    public final int getCount() {
        // setItems must be called before the list asks for the count.
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        // Every row reports a null item and an id of 0, so AdapterView listeners get neither;
        // getView reads rows from items directly.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }



    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = this.inflater.inflate(LayoutIds.message_item, parent, false);
            viewHolder = new ViewHolder(this);

            viewHolder.nameView = (TextView) convertView.findViewById(ViewIds.name_text);
            viewHolder.messageView = (TextView) convertView.findViewById(ViewIds.message_text);
            viewHolder.timeView = (TextView) convertView.findViewById(ViewIds.time_text);
            viewHolder.avatarView = (ImageView) convertView.findViewById(ViewIds.avatar_image);

                // position is stored only when the row view is first inflated; a reused view keeps
                // the position it was created for.
                viewHolder.position = position;

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // A recycled row shows the "noname" placeholder until its avatar is set below.
            viewHolder.avatarView.setImageResource(ResourceUtil.getDrawableId(context, "noname"));
        }

        // A new listener is attached on every bind, so a reused row reports the position it shows
        // now.
        viewHolder.avatarView.setOnClickListener(new AddFriendClickListener(this, position));
        // Each element must be a GridItem, or this cast throws ClassCastException.
        GridItem item = (GridItem) items.elementAt(position);

                // A colon is appended to the title, e.g. "Guest" is shown as "Guest:".
                viewHolder.nameView.setText(item.content.title + ":");

                viewHolder.messageView.setText(item.content.message);

                viewHolder.timeView.setText(item.content.time);

            // The head row's icon is decoded again on every bind rather than kept between calls.
            if (position == 0) {
                int iconId = ResourceUtil.getDrawableId(context, "icon");
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 uses 2 bytes per pixel instead of 4, so a 100x100 icon takes 20,000
                // bytes rather than 40,000.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inPurgeable = true;
                options.inInputShareable = true;
                // The stream is closed after decoding, and a failure to close is ignored because
                // the bitmap is already set.
                InputStream iconStream = context.getResources().openRawResource(iconId);
                viewHolder.avatarView.setImageBitmap(BitmapFactory.decodeStream(iconStream, null, options));
                try {
                    iconStream.close();
                } catch (IOException e) {
                }
            } else {
                // Every other row loads its author's profile picture.
                ProfileImageLoader.showProfileImage((GridItem) items.elementAt(position), viewHolder.avatarView, context);


            }

            RelativeLayout rl = (RelativeLayout) convertView.findViewById(ViewIds.item_layout);
            rl.setBackgroundResource(ResourceUtil.getDrawableId(context, "listbg"));
            // Even and odd rows alternate between two colors. setBackgroundColor replaces the
            // listbg drawable set just above.
            if (position % 2 == 0) {
                // Position 0 and 2 get the first color, 1 and 3 the second.
                rl.setBackgroundColor(Color.parseColor("#EFF7D0"));
            } else {
                rl.setBackgroundColor(Color.parseColor("#FEFEFE"));
            }


        return convertView;
    }
}
