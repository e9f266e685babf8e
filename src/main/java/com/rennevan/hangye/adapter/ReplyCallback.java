/*
 * Implemented by the comment list's owner and called by the reply and delete button listeners
 * after they record the row.
 */
package com.rennevan.hangye.adapter;

import com.rennevan.hangye.entity.ListItem;

/** 留言管理：回复与删除留言 */
public interface ReplyCallback {
    void replyToItem(int position, ListItem item);

    void deleteItem(ListItem item);
}
