/*
 * Turns a tap on a category row into a result for the previous screen: it writes the chosen
 * catalog's id and name into the fragment's result bundle, then pops the back stack.
 */
package com.rennevan.hangye.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.rennevan.hangye.entity.Catalog;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener
{
    final NewsCategoryListFragment fragment;
    
    CategoryItemClickListener(final NewsCategoryListFragment fragment)
    {
        this.fragment = fragment;
    }
    
    public final void onItemClick(final AdapterView arg0, final View arg1, final int position, final long arg3)
    {
        // A position at or past the size of catalogList is ignored, so nothing is written and the
        // screen stays open.
        if (position < this.fragment.catalogList.size())
        {
            Catalog item = (Catalog)this.fragment.catalogList.get(position);
            // All four keys are written before the pop, so they are already in the bundle when the
            // screen closes.
            this.fragment.getResultBundle().putBoolean("isResult", true);
            this.fragment.getResultBundle().putInt("resultCode", 1);
            this.fragment.getResultBundle().putInt("category_id", item.getId());
            this.fragment.getResultBundle().putString("category_title", item.getName());
            this.fragment.getHostActivity().getSupportFragmentManager().popBackStack();
        }
    }
}
