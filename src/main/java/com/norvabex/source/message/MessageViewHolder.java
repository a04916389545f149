/*
 * Caches the name and body text views of one message row for reuse by MessageAdapter.
 */
package com.norvabex.source.message;

import android.widget.TextView;

final class MessageViewHolder
{
  public TextView nameView;
  public TextView bodyView;
  final MessageAdapter adapter;

  MessageViewHolder(MessageAdapter paramMessageAdapter)
  {
    this.adapter = paramMessageAdapter;
  }
}
