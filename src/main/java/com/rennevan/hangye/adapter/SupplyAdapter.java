/*
 * Lists supply ListItems by title and shows a delete button on at most one selected row.
 * selectedPosition is -1 when no row is selected. Both setSelectedPosition and setItems make the
 * list redraw. Each time the selected row is bound, its button gets a new EntryClickListener built
 * from this adapter and that row's item. The OnEntryClickListener given to the constructor is kept
 * in deleteListener.
 */
package com.rennevan.hangye.adapter;

import android.content.Context;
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
 * <p>Title: 该Adapter实现商品供应显示</p>
 * <p>Description: 该Adapter实现商品供应显示</p>
 */
public final class SupplyAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private List<ListItem> items;
    private Context context;
    /**
     * The value -1 never equals a list position, because positions start at 0.
     */
    private int selectedPosition;
    OnEntryClickListener deleteListener;
    public SupplyAdapter(final Context context, final List<ListItem> items, final OnEntryClickListener deleteListener)
    {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        selectedPosition = -1;
        this.deleteListener = deleteListener;
    }

    public final int getSelectedPosition()
    {
        return selectedPosition;
    }

    public final void setSelectedPosition(final int selectedPosition)
    {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public final void setItems(final List<ListItem> items) {
        // The selection is cleared because the old index could point to a different item, or to
        // none, in the new list.
        selectedPosition = -1;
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
        return position;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public final View getView(final int position, final View view, final ViewGroup viewGroup)
    {
        View convertView = view;
        EntryHolder holder;

        if (convertView == null)
        {
            convertView = inflater.inflate(ResourceUtil.getResourceId(
                    context, "list_item_bymysupply", "layout"), null);
            holder = new EntryHolder(this);

            holder.title = (TextView) convertView.findViewById(ResourceUtil
                    .getResourceId(context, "tv_title", "id"));
            holder.button = (Button) convertView.findViewById(ResourceUtil
                    .getResourceId(context, "btn_delete", "id"));
            convertView.setTag(holder);

        }
        else
        {
            holder = (EntryHolder) convertView.getTag();
        }

        ListItem item = items.get(position);
        // The button is made non-focusable so that the row itself still gets the list's item
        // clicks. The listener is rebuilt on each bind, so a recycled row acts on its current
        // item.
        if (selectedPosition == position)
        {
            holder.button.setVisibility(View.VISIBLE);
            holder.button.setFocusable(false);
            holder.button.setFocusableInTouchMode(false);
            holder.button.setOnClickListener(new EntryClickListener(this,item));
        }
        else
        {
            // INVISIBLE, unlike GONE, keeps the button's space, so the title's layout stays the
            // same whether or not the row is selected.
            holder.button.setVisibility(View.INVISIBLE);
        }
        holder.title.setText(item.getTitle());
        return convertView;
    }

}
