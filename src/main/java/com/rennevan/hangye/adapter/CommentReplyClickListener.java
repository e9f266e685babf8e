/*
 * Bound to one row's reply button, with the position fixed when the row was bound. It writes that
 * index to the adapter's replyPosition, then passes the index and item to replyToItem when a
 * callback is set.
 */
package com.rennevan.hangye.adapter;

import android.view.View;

import com.rennevan.hangye.entity.ListItem;

/** 回复按钮：记下回复的行并交给回调 */
final class CommentReplyClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    private final int position;
    private final ListItem item;

    CommentReplyClickListener(CommentAdapter adapter, int position, ListItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        adapter.replyPosition = position;
        if (adapter.callback != null) {
            adapter.callback.replyToItem(position, item);
        }
    }
}
