/*
 * Pager adapter that shows the list two pictures per page. Pages are inflated lazily and cached in
 * an array sized from the page count at construction, then dropped when the pager destroys them.
 * The first image of a page always has an entry. The second appears only when the list holds one
 * more item for it, and each image gets its own click listener class built around this adapter's
 * callback.
 */
package com.rennevan.hangye.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rennevan.hangye.util.ImageLoader;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.entity.ListItem;

import java.util.List;

public class ListBySupplyPicAdapter extends PagerAdapter {
    private Context context;
    private List items;
    private View[] views;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    SupplyPicListener callback;

    public ListBySupplyPicAdapter(Context context, List items,
                                  ImageLoader imageLoader, SupplyPicListener listener) {
        this.context = context;
        this.items = items;
        this.imageLoader = imageLoader;
        // The cache is sized once here, so the list must keep its size while this adapter is in
        // use or positions can fall outside the array.
        views = new View[getCount()];
        inflater = LayoutInflater.from(context);
        this.callback = listener;
        imageLoader.setThread(Thread.currentThread());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Clearing the slot makes instantiateItem rebuild the page and reload its images when the
        // pager returns to it.
        container.removeView(views[position]);
        views[position] = null;
    }

    @Override
    public int getCount() {
        // instantiateItem reads item 2 times position for every page, so this count must not
        // exceed half the list size rounded up.
        return ResourceUtil.getRowCount(items.size());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 每页显示两张图片
        if (views[position] == null) {
            ViewGroup view = (ViewGroup) inflater.inflate(ResourceUtil
                            .getResId(context, "list_item_bysupplypic", "layout"),
                    null);

            // Page p starts at item 2p: page 0 shows items 0 and 1, and page 2 shows items 4 and
            // 5.
            ListItem entry1 = (ListItem) items.get(position * 2);
            ImageView imageView = (ImageView) view.findViewById(ResourceUtil
                    .getResId(context, "iv_icon", "id"));
            imageView.setOnClickListener(new SupplyPicFirstClickListener(this, entry1));
            if (!TextUtils.isEmpty(entry1.getImageUrl())) {
                imageLoader.load(entry1.getImageUrl(), imageView);
            } else {
                imageView.setImageBitmap(imageLoader.getPlaceholder());
            }
            ImageView imageView2 = (ImageView) view.findViewById(ResourceUtil
                    .getResId(context, "iv_icon2", "id"));
            // With 5 items, page 2 has only item 4, so this check fails and the second image is
            // hidden.
            if (position * 2 + 1 < items.size()) {
                ListItem entry2 = (ListItem) items.get(position * 2 + 1);
                imageView2.setOnClickListener(new SupplyPicSecondClickListener(this, entry2));
                imageView2.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(entry2.getImageUrl())) {
                    imageLoader.load(entry2.getImageUrl(), imageView2);
                } else {
                    imageView2.setImageBitmap(imageLoader.getPlaceholder());
                }
            } else {
                // INVISIBLE rather than GONE keeps the empty slot's layout space.
                imageView2.setVisibility(View.INVISIBLE);
            }

            // Only a newly built page is added to the container; a cached page is returned without
            // being added again.
            views[position] = view;
            container.addView(views[position]);
        }

        return views[position];
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Pages are matched by identity with the view that instantiateItem returned.
        return arg0 == (View) arg1;
    }


}
