/*
 * List adapter that shows MenuEntity items, each as a title and an icon. getView inflates a row
 * only when no recycled view is offered and caches its title and icon views in a GalleryViewHolder
 * stored as the view tag. It then rebinds that holder to the entry at the requested position. The
 * item id is simply the position.
 */
package com.rennevan.hangye.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.entity.MenuEntity;

import java.util.List;

public final class GpsWayMenuAdapter extends BaseAdapter {
    public Context context;
    public List items;
    public LayoutInflater inflater;

    public GpsWayMenuAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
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

        GalleryViewHolder holder = null;
        // A recycled convertView already carries its holder in the tag, so inflation and view
        // lookups happen only for new rows.
        if (convertView == null) {
            holder = new GalleryViewHolder(this, (byte) 0);
            convertView = inflater.inflate(ResourceUtil.getResId(context,
                    "list_item_bygpswaymenu", "layout"), null);
            holder.titleView = (TextView) convertView.findViewById(ResourceUtil
                    .getResId(context, "tv_title", "id"));
            holder.imageView = (ImageView) convertView.findViewById(ResourceUtil
                    .getResId(context, "iv_icon", "id"));
            convertView.setTag(holder);
        } else {
            holder = (GalleryViewHolder) convertView.getTag();
        }
        // Items must be MenuEntity objects, since any other type fails this cast.
        MenuEntity item = (MenuEntity) items.get(position);
        holder.titleView.setText(item.getTitle());
        // The entry id is stored as an Integer tag on the title view and overwrites the tag left
        // by the row's previous item.
        holder.titleView.setTag(Integer.valueOf(item.getId()));
        holder.imageView.setImageResource(item.getIconRes());
        return convertView;
    }
}
