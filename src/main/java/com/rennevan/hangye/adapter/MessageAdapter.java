/*
 * Binds a list of ListItem messages to recycled rows of a list view. Each new row is inflated from
 * a layout looked up by name through ResourceUtil, and its four text views are cached once in a
 * MessageViewHolder kept as the row's tag. getView then fills the title, content, date and an
 * optional shop reply with a colored prefix. updateItems swaps the backing list and asks the view
 * to redraw, and that list must not be null because getCount calls size on it.
 */
package com.rennevan.hangye.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevan.hangye.entity.ListItem;
import com.rennevan.hangye.util.ResourceUtil;

import java.util.List;

/**
 * <p>Title: 该Adapter实现站内信显示</p>
 */
public final class MessageAdapter extends BaseAdapter
{

    private LayoutInflater inflater;
    private List<ListItem> items;
    private Context context;

    public MessageAdapter(final Context context, final List<ListItem> items)
    {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    /**
     * The caller's list is stored as given, and notifyDataSetChanged makes the attached list view
     * call getCount and getView again.
     */
    public final void updateItems(final List<ListItem> items)
    {
        this.items = items;
        notifyDataSetChanged();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public final int getCount()
    {
        return items.size();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public final Object getItem(final int position)
    {
        return items.get(position);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public final long getItemId(final int position)
    {
        // The id is just the position, so it does not follow an item when the list is replaced or
        // reordered.
        return position;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public final View getView(final int position, final View view,
            final ViewGroup viewGroup)
    {
        View convertView = view;
        MessageViewHolder holder;

        // A null view means there is no recycled row, so the layout is inflated and the lookups
        // are done only here. A recycled row reuses the holder stored in its tag.
        if (convertView == null)
        {
            convertView = inflater.inflate(ResourceUtil.getResourceId(context,
                    "list_item_bymsg", "layout"), null);
            holder = new MessageViewHolder(this);

            holder.titleView = (TextView) convertView.findViewById(ResourceUtil
                    .getResourceId(context, "tv_title", "id"));
            holder.descView = (TextView) convertView.findViewById(ResourceUtil
                    .getResourceId(context, "tv_desc", "id"));
            holder.dateView = (TextView) convertView.findViewById(ResourceUtil
                    .getResourceId(context, "tv_date", "id"));
            holder.contentView = (TextView) convertView
                    .findViewById(ResourceUtil.getResourceId(context,
                            "tv_content", "id"));
            convertView.setTag(holder);

        }
        else
        {
            holder = (MessageViewHolder) convertView.getTag();
        }

        // Every field is set on every call, because a recycled row still shows the previous item's
        // text and visibility.
        ListItem item = items.get(position);
        holder.contentView.setText(item.getContent());
        holder.titleView.setText(item.getTitle());
        // ResourceUtil.formatDate gets the item's date plus a date-time pattern and a date-only
        // pattern.
        holder.dateView.setText(ResourceUtil.formatDate(item.getDate(),
                "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
        // Without a reply the view is set to GONE, so the row collapses and a recycled row shows
        // no stale reply.
        if (!TextUtils.isEmpty(item.getReply()))
        {
            holder.descView.setVisibility(View.VISIBLE);
            holder.descView.setText("商家回复：" + item.getReply(),
                    TextView.BufferType.SPANNABLE);

            // BufferType.SPANNABLE makes getText return a Spannable, which is what lets this cast
            // work. The span covers characters 0 to 5, which are exactly the five characters of
            // the "商家回复：" prefix, so only the prefix is colored.
            Spannable span = (Spannable) holder.descView.getText();
            span.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(
                            ResourceUtil.getResourceId(context, "my_red",
                                    "color"))), 0, 5,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        else
        {
            holder.descView.setVisibility(View.GONE);
        }
        return convertView;
    }

}
