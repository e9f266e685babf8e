/*
 * Holds the four TextViews of one message row so that MessageAdapter.getView can skip repeated
 * findViewById lookups.
 */
package com.rennevan.hangye.adapter;

import android.widget.TextView;

/**
 * <p>Title: 站内信列表项的视图结构</p>
 */
public final class MessageViewHolder
{
    public TextView titleView;
    public TextView dateView;
    public TextView contentView;
    public TextView descView;
    final MessageAdapter adapter;
    public MessageViewHolder(final MessageAdapter adapter)
    {
        this.adapter = adapter;
    }

}
