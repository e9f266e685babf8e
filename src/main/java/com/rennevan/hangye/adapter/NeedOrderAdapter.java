/*
 * List adapter for need orders that binds each NeedInfo to a row showing title, product name,
 * price, count, address, icon and a call button labelled with the product's phone. At most one row
 * is selected, and only that row shows a delete button, which sends its order to the
 * NeedOrderListener. The call button gets a per-item listener built around this adapter. Images
 * load through the shared ImageLoader, or the loader's placeholder is used when there is no URL.
 */
package com.rennevan.hangye.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevan.hangye.util.ImageLoader;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.entity.NeedInfo;

import java.util.List;

public final class NeedOrderAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List items;
    private Context context;
    /**
     * Index of the row whose delete button is visible, or -1 when no row is selected.
     */
    private int selectedPosition;
    private ImageLoader imageLoader;
    NeedOrderListener listener;

    public NeedOrderAdapter(Context context, List items,
                            ImageLoader imageLoader, NeedOrderListener listener) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        this.selectedPosition = -1;
        this.listener = listener;
        this.imageLoader = imageLoader;
        imageLoader.setThread(Thread.currentThread());
    }


    public final int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Every visible row is redrawn, so selecting 3 after 1 hides row 1's button and shows row 3's;
     * -1 or an index past the end shows none.
     */
    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public final void setItems(List items) {
        // A new list clears the selection, since the old index could mark an unrelated order or
        // lie past the end.
        this.selectedPosition = -1;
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

        NeedOrderHolder h = null;
        if (convertView == null) {
            convertView = inflater.inflate(ResourceUtil.getResId(context,
                    "list_item_byneedorder", "layout"), null);
            h = new NeedOrderHolder(this);
            h.title = (TextView) convertView.findViewById(ResourceUtil.getResId(context, "tv_title", "id"));
            h.name = (TextView) convertView.findViewById(ResourceUtil.getResId(context, "tv_name", "id"));
            h.price = (TextView) convertView.findViewById(ResourceUtil.getResId(context, "tv_price", "id"));
            h.address = (TextView) convertView.findViewById(ResourceUtil.getResId(context, "tv_address", "id"));
            h.count = (TextView) convertView.findViewById(ResourceUtil.getResId(context, "tv_nums", "id"));
            h.icon = (ImageView) convertView.findViewById(ResourceUtil.getResId(context, "iv_icon", "id"));
            h.callButton = (Button) convertView.findViewById(ResourceUtil.getResId(context, "btn_call", "id"));
            h.deleteButton = (Button) convertView.findViewById(ResourceUtil.getResId(context, "btn_delete", "id"));
            convertView.setTag(h);
        } else {
            h = (NeedOrderHolder) convertView.getTag();
        }

        NeedInfo item = (NeedInfo) items.get(position);
        // Rows are recycled, so both branches set visibility on every bind; otherwise a reused row
        // could keep the delete button of the row it showed before.
        if (selectedPosition == position) {
            h.deleteButton.setVisibility(View.VISIBLE);
            // Buttons inside a list row are made non-focusable so the list can still deliver
            // clicks on the row itself.
            h.deleteButton.setFocusable(false);
            h.deleteButton.setFocusableInTouchMode(false);
            h.deleteButton.setOnClickListener(new NeedOrderDeleteListener(this, item));
        } else {
            h.deleteButton.setVisibility(View.INVISIBLE);
        }
        // Each item must have a product, because the phone, name and address below all read from
        // it.
        h.callButton.setText(item.getProduct().getPhone());
        h.callButton.setFocusable(false);
        h.callButton.setFocusableInTouchMode(false);
        h.callButton.setOnClickListener(new NeedOrderCallListener(this, item));
        // With no URL the placeholder is set explicitly, replacing any picture left over from the
        // recycled row.
        if (!TextUtils.isEmpty(item.getImageUrl())) {
            imageLoader.load(item.getImageUrl(), h.icon);
        } else {
            h.icon.setImageBitmap(imageLoader.getPlaceholder());
        }
        h.name.setText(item.getProduct().getName());
        h.title.setText(item.getTitle());
        // Price and count get unit suffixes, so a price of 12.5 shows as 12.5元 and a count of 3
        // shows as 3个.
        h.price.setText(item.getPrice() + "元");
        h.count.setText(item.getCount() + "个");
        h.address.setText(item.getProduct().getAddress());

        return convertView;
    }

}
