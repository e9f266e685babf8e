/*
 * List adapter for notices that shows each ListItem's title and its date. Rows are inflated once,
 * and their two text views are cached in a NotifyHolder on the view tag and rebound on every
 * getView. setItems swaps in a whole new list and refreshes the view.
 */
package com.rennevan.hangye.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.entity.ListItem;

import java.util.List;

public final class NotifyAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List items;
    private Context context;

    public NotifyAdapter(Context context, List items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    /**
     * The list is replaced rather than merged, and notifyDataSetChanged makes the list view reread
     * the count and rebind the visible rows.
     */
    public final void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        NotifyHolder h = null;
        if (convertView == null) {
            convertView = inflater.inflate(ResourceUtil.getResId(context,
                    "list_item_bynotify", "layout"), null);
            h = new NotifyHolder(this);
            h.title = (TextView) convertView.findViewById(ResourceUtil
                    .getResId(context, "tv_title", "id"));
            h.desc = (TextView) convertView.findViewById(ResourceUtil
                    .getResId(context, "tv_desc", "id"));
            convertView.setTag(h);
        } else {
            h = (NotifyHolder) convertView.getTag();
        }

        ListItem item = (ListItem) items.get(position);
        // The date is passed to ResourceUtil.formatDate with the pattern yyyy-MM-dd HH:mm:ss
        // followed by yyyy-MM-dd, so only the day part is requested for display.
        h.desc.setText(ResourceUtil.formatDate(item
                .getDate(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
        h.title.setText(item.getTitle());

        return convertView;
    }

}
