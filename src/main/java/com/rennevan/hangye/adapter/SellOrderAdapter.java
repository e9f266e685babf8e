/*
 * List adapter for sell orders that binds each Product to a row whose title is the merchant's
 * name, with product name, price, remark and a call button labelled with the merchant's phone. At
 * most one row is selected, and only that row shows a delete button. The call and delete buttons
 * get per-item listeners that pass the phone or the product to the SellOrderListener.
 */
package com.rennevan.hangye.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.entity.Product;

import java.util.List;

public final class SellOrderAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List items;
    private Context context;
    /**
     * Index of the row showing its delete button, where -1 means no row is selected.
     */
    private int selectedPosition;
    SellOrderListener listener;

    public SellOrderAdapter(Context context, List items,
                            SellOrderListener listener) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        this.selectedPosition = -1;
        this.listener = listener;
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Every visible row is redrawn so the old selection hides its button; there is no range check,
     * so -1 or an index past the end selects nothing.
     */
    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public final void setItems(List items) {
        // The selection is cleared first so an old index cannot mark an unrelated row of the new
        // list.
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

        SellOrderHolder h = null;
        if (convertView == null) {
            convertView = inflater.inflate(ResourceUtil.getResId(context,
                    "list_item_bysellorder", "layout"), null);
            h = new SellOrderHolder(this);
            h.title = (TextView) convertView.findViewById(ResourceUtil.getResId(context, "tv_title", "id"));
            h.name = (TextView) convertView.findViewById(ResourceUtil.getResId(context, "tv_name", "id"));
            h.price = (TextView) convertView.findViewById(ResourceUtil.getResId(context, "tv_price", "id"));
            h.desc = (TextView) convertView.findViewById(ResourceUtil.getResId(context, "tv_desc", "id"));
            h.callButton = (Button) convertView.findViewById(ResourceUtil.getResId(context, "btn_call", "id"));
            h.deleteButton = (Button) convertView.findViewById(ResourceUtil.getResId(context, "btn_delete", "id"));
            convertView.setTag(h);
        } else {
            h = (SellOrderHolder) convertView.getTag();
        }

        Product item = (Product) items.get(position);
        // Both branches run on every bind because rows are recycled, so a reused row cannot keep a
        // stale delete button.
        if (selectedPosition == position) {
            h.deleteButton.setVisibility(View.VISIBLE);
            // Non-focusable buttons leave the list able to deliver clicks on the row itself.
            h.deleteButton.setFocusable(false);
            h.deleteButton.setFocusableInTouchMode(false);
            h.deleteButton.setOnClickListener(new SellOrderDeleteListener(this, item));
        } else {
            h.deleteButton.setVisibility(View.INVISIBLE);
        }
        // Each product must have a merchant, whose phone labels the call button and is what the
        // call listener passes on.
        h.callButton.setText(item.getMerchant().getPhone());
        h.callButton.setFocusable(false);
        h.callButton.setFocusableInTouchMode(false);
        h.callButton.setOnClickListener(new SellOrderCallListener(this, item));
        h.name.setText(item.getName());
        h.title.setText(item.getMerchant().getName());
        // A price of 30 shows as 30元.
        h.price.setText(item.getPrice() + "元");
        // The remark gets the 备注： prefix, and a null remark would show as the text null.
        h.desc.setText("备注：" + item.getRemark());

        return convertView;
    }

}
