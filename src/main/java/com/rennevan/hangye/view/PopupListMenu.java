/*
 * Builds a focusable popup that shows an adapter's rows in a list inflated from a layout resource.
 * Width and both listeners are only stored until show() reads them, so they must be set first. The
 * window exists only after show(), and showAt, isShowing and dismiss use it, so calling any of
 * them earlier throws a NullPointerException.
 */
package com.rennevan.hangye.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.rennevan.hangye.util.ResourceUtil;

public final class PopupListMenu
{

    private Context context;
    private PopupWindow popupWindow;
    /**
     * Stays 0 unless setPopupWidth is called before show().
     */
    private int popupWidth;
    private ListView listView;
    private android.widget.AdapterView.OnItemClickListener itemClickListener;
    private android.widget.PopupWindow.OnDismissListener dismissListener;

    public PopupListMenu(Context context)
    {
        this.context = context;
    }

    public final void setPopupWidth(int width)
    {
        popupWidth = width;
    }

    public final void showAt(View parent, int y)
    {
        // The x offset is always 0 and y is passed through. The parent view only anchors the
        // window.
        popupWindow.showAtLocation(parent, 53, 0, y);
    }

    public final void setOnItemClickListener(android.widget.AdapterView.OnItemClickListener listener)
    {
        itemClickListener = listener;
    }

    public final void show(BaseAdapter adapter)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the popup's size comes from setWidth and setHeight below.
        ViewGroup viewgroup = (ViewGroup)inflater.inflate(ResourceUtil.getResourceId(context, "categorymenu_list", "layout"), null);
        listView = (ListView)viewgroup.findViewById(ResourceUtil.getResourceId(context, "lv_container", "id"));
        // These are the listener and adapter values current at this moment, so later setter calls
        // do not reach this list.
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(adapter);
        // Each show() builds a new window and list and replaces the earlier references.
        popupWindow = new PopupWindow(context);
        popupWindow.setOnDismissListener(dismissListener);
        popupWindow.setWidth(popupWidth);
        // Height is the row count times one item's height, and the float dimension is truncated
        // first. With 4 rows of 48.6px that is 4 × 48 = 192px, and an empty adapter gives 0.
        popupWindow.setHeight(adapter.getCount() * (int)context.getResources().getDimension(ResourceUtil.getResourceId(context, "list_item_gpsmenu_h", "dimen")));
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(ResourceUtil.getResourceId(context, "popwindow_anim_style", "style"));
        // Colour 0 gives a fully transparent background.
        ColorDrawable colordrawable = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(colordrawable);
        popupWindow.setContentView(viewgroup);
    }

    public final void setOnDismissListener(android.widget.PopupWindow.OnDismissListener listener)
    {
        dismissListener = listener;
    }

    public final boolean isShowing()
    {
        return popupWindow.isShowing();
    }

    public final void dismiss()
    {
        popupWindow.dismiss();
    }

}
