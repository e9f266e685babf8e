/*
 * Pager adapter that shows one zoomable PhotoView for each list item. Pages are built lazily,
 * cached in an array sized to the list at construction, and released in destroyItem. Each page's
 * taps go to a PicDetailTapListener built around this adapter, which holds the tap callback.
 * Images load through the ImageLoader, or its placeholder is used when an item has no URL.
 */
package com.rennevan.hangye.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.rennevan.hangye.util.ImageLoader;
import com.rennevan.hangye.entity.ListItem;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PicDetailAdapter extends PagerAdapter {
    PicDetailTapCallback listener;
    private Context context;
    private List items;
    private View[] views;
    private ImageLoader imageLoader;

    public PicDetailAdapter(Context context, List items,
                            ImageLoader imageLoader, PicDetailTapCallback listener) {
        this.context = context;
        this.items = items;
        // The cache is sized from the list here, so the list must keep its size for the life of
        // this adapter.
        views = new View[items.size()];
        imageLoader.setThread(Thread.currentThread());
        this.listener = listener;
        this.imageLoader = imageLoader;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views[position]);
        views[position] = null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // A page that is still cached is returned without being built or added again.
        if (views[position] == null) {
            ListItem entry = (ListItem) items.get(position);
            PhotoView photoView = new PhotoView(context);
            photoView.setOnViewTapListener(new PicDetailTapListener(this));
            photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // The tag names the view by its position, so the fourth page is tagged item_3.
            photoView.setTag("item_" + position);
            if (!TextUtils.isEmpty(entry.getImageUrl())) {
                imageLoader.load(entry.getImageUrl(), photoView);
            } else {
                photoView.setImageBitmap(imageLoader.getPlaceholder());
            }

            views[position] = photoView;
            container.addView(views[position]);
        }
        // The returned view is the key that isViewFromObject later compares by identity.
        return views[position];
    }


    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == (View) arg1;
    }
}
