/*
 * Bound to one row's delete button. It stores the row index in the adapter's deletePosition before
 * calling deleteItem, so the callback can read which row it was; with no callback only the index
 * is stored.
 */
package com.rennevan.hangye.adapter;

import android.view.View;

import com.rennevan.hangye.entity.ListItem;

/** 删除按钮：记下删除的行并交给回调 */
final class CommentDeleteClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    private final int position;
    private final ListItem item;

    CommentDeleteClickListener(CommentAdapter adapter, int position, ListItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        adapter.deletePosition = position;
        if (adapter.callback != null) {
            adapter.callback.deleteItem(item);
        }
    }
}
