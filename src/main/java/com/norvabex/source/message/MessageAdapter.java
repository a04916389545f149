/*
 * Feeds the message list. It shows the stored messages Vector in reverse, so element 0 is the
 * bottom row. addMessage inserts at index 0, so a new message appears at the bottom.
 */
package com.norvabex.source.message;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvabex.source.LayoutIds;
import com.norvabex.source.ViewIds;
import com.norvabex.source.adapter.GridItem;

import java.util.Vector;

public final class MessageAdapter extends BaseAdapter
{
  private Context context;
  /**
   * Set by setMessages, which keeps the caller's Vector itself. Calls made before setMessages
   * would hit a null reference.
   */
  private Vector messages;
  private LayoutInflater inflater;

  public MessageAdapter(Context paramContext)
  {
    this.context = paramContext;
    this.inflater = LayoutInflater.from(paramContext);
  }

  /**
   * Inserts into the shared Vector at index 0, which maps to the last row. The caller must then
   * call notifyDataSetChanged.
   */
  public final void addMessage(GridItem paramGridItem)
  {
    this.messages.add(0, paramGridItem);
  }

  public final void setMessages(Vector paramVector)
  {
    this.messages = paramVector;
  }

  @Override
  public final int getCount()
  {
    return this.messages.size();
  }

  @Override
  public final Object getItem(int paramInt)
  {
    // Position p maps to index size-1-p. With three messages, row 0 is element 2 and row 2 is
    // element 0.
    return this.messages.elementAt(-1 + (this.messages.size() - paramInt));
  }

  @Override
  public final long getItemId(int paramInt)
  {
    // Every row reports id 0.
    return 0L;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    MessageViewHolder localMessageViewHolder;
    // A row is inflated only when no view is passed in. Its holder is kept in the tag, so a reused
    // view skips findViewById.
    if (paramView == null)
    {
      View localView = this.inflater.inflate(LayoutIds.messageItem, paramViewGroup, false);
      localMessageViewHolder = new MessageViewHolder(this);
      localMessageViewHolder.nameView = ((TextView)localView.findViewById(ViewIds.nameText));
      localMessageViewHolder.bodyView = ((TextView)localView.findViewById(ViewIds.bodyText));
      localView.setTag(localMessageViewHolder);
      paramView = localView;
    }
    else
    {
      localMessageViewHolder = (MessageViewHolder)paramView.getTag();
    }
    // rows are shown in reverse order of the stored messages
    GridItem localGridItem = (GridItem)this.messages.elementAt(-1 + (this.messages.size() - paramInt));
    localMessageViewHolder.nameView.setText(localGridItem.content.title + ":");
    localMessageViewHolder.bodyView.setText(localGridItem.content.message);
    ((RelativeLayout)paramView.findViewById(ViewIds.rowLayout)).setBackgroundColor(Color.TRANSPARENT);
    return paramView;
  }
}
