/*
 * Binds guest comments to rows with title, date, text, an optional merchant reply, a reply button,
 * and a delete button shown only on the swiped row. Button taps go to listener objects created per
 * bind, which write replyPosition or deletePosition into this adapter and then call the
 * ReplyCallback, so the caller can read back which row acted. setData replaces the list and clears
 * the swipe but leaves the last reply and delete positions unchanged.
 */
package com.rennevan.hangye.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.rennevan.hangye.entity.ListItem;
import com.rennevan.hangye.util.ResourceUtil;

import java.util.List;

/**
 * <p>Title: 该Adapter实现留言板管理：显示访客留言，商家回复，左滑删除</p>
 */
public final class CommentAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private List<ListItem> items;
    private Context context;
    /** 左滑选中的行，显示删除按钮；-1为没有 */
    private int swipePosition;
    /**
     * Package-visible so the click listeners can record their row; stays -1 until the matching
     * button is first tapped.
     */
    int replyPosition;
    int deletePosition;
    /**
     * May be null, in which case the listeners only record the position.
     */
    ReplyCallback callback;

    public CommentAdapter(final Context context, final List<ListItem> items, final ReplyCallback callback)
    {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        this.callback = callback;
        swipePosition = -1;
        replyPosition = -1;
        deletePosition = -1;
    }

    public final int getSwipePosition()
    {
        return swipePosition;
    }

    /**
     * Passing -1 hides the delete button, and the refresh redraws the rows so the change shows at
     * once.
     */
    public final void setSwipePosition(final int position)
    {
        swipePosition = position;
        notifyDataSetChanged();
    }

    /** 最后一次点击回复的行 */
    public final int getReplyPosition()
    {
        return replyPosition;
    }

    /** 最后一次点击删除的行 */
    public final int getDeletePosition()
    {
        return deletePosition;
    }

    public final void setData(final List<ListItem> items)
    {
        swipePosition = -1;
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final Object getItem(final int position)
    {
        return items.get(position);
    }

    @Override
    public final long getItemId(final int position)
    {
        return position;
    }

    @Override
    public final View getView(final int position, final View view, final ViewGroup viewGroup)
    {
        View convertView = view;
        CommentHolder holder;

        if (convertView == null)
        {
            convertView = inflater.inflate(ResourceUtil.getResourceId(context,
                    "list_item_bycomment", "layout"), null);
            holder = new CommentHolder();
            holder.titleView = (TextView) convertView.findViewById(ResourceUtil
                    .getResourceId(context, "tv_title", "id"));
            holder.dateView = (TextView) convertView.findViewById(ResourceUtil
                    .getResourceId(context, "tv_date", "id"));
            holder.contentView = (TextView) convertView.findViewById(ResourceUtil
                    .getResourceId(context, "tv_content", "id"));
            holder.replyView = (TextView) convertView.findViewById(ResourceUtil
                    .getResourceId(context, "tv_desc", "id"));
            holder.replyButton = (Button) convertView.findViewById(ResourceUtil
                    .getResourceId(context, "btn_reply", "id"));
            holder.deleteButton = (Button) convertView.findViewById(ResourceUtil
                    .getResourceId(context, "btn_delete", "id"));
            convertView.setTag(holder);
        }
        else
        {
            holder = (CommentHolder) convertView.getTag();
        }

        // Every field is set on each bind because convertView may be a recycled row that held
        // another comment.
        ListItem item = items.get(position);
        holder.titleView.setText(item.getTitle());
        holder.dateView.setText(item.getDate());
        holder.contentView.setText(item.getContent());
        if (!TextUtils.isEmpty(item.getReply()))
        {
            holder.replyView.setVisibility(View.VISIBLE);
            holder.replyView.setText("商家回复：" + item.getReply());
        }
        else
        {
            holder.replyView.setVisibility(View.GONE);
        }
        // A focusable button inside a ListView row takes focus and stops the row's own item click,
        // so focus is turned off.
        holder.replyButton.setFocusable(false);
        // A new listener on each bind ties the button to this position and item, replacing the one
        // left by a recycled row.
        holder.replyButton.setOnClickListener(new CommentReplyClickListener(this, position, item));
        if (swipePosition == position)
        {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setFocusable(false);
            holder.deleteButton.setFocusableInTouchMode(false);
            holder.deleteButton.setOnClickListener(new CommentDeleteClickListener(this, position, item));
        }
        else
        {
            // INVISIBLE rather than GONE keeps the button's space, so a row's layout is the same
            // whether swiped or not.
            holder.deleteButton.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
