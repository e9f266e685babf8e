/*
 * Keeps EditMySellFragment's child category spinner in step with the parent spinner. Each parent
 * selection rebuilds the child adapter from fragment.childCategories, with "无" (none) as entry 0.
 * It then preselects the child whose id matches the sell info being edited.
 */
package com.rennevan.hangye.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.rennevan.hangye.entity.Catalog;

import java.util.List;

final class CategorySelectedListener
implements android.widget.AdapterView.OnItemSelectedListener
{

	public final void onItemSelected(final AdapterView parent, final View view, final int position, final long id)
	{
		// Parent entry 0 is the placeholder and has no children, so the child spinner gets only
		// the single "无" entry.
		if(position == 0)
		{
			final String arrayString[] = {
				"无"
			};
			ArrayAdapter arrayadapter = new ArrayAdapter(this.fragment.getActivity(), android.R.layout.simple_spinner_item, arrayString);
			arrayadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			this.fragment.childSpinner.setAdapter(arrayadapter);
			this.fragment.childSpinner.setSelection(0);
		}
		else
		{
			// Parent entries are shifted by one for their placeholder, so parent position 3 reads
			// childCategories.get(2).
			final List catalogs = (List) this.fragment.childCategories.get(position - 1);
			String array[] = new String[catalogs.size() + 1];
            array[0] = "无";

            //默认选择
            int selectedIndex = 0;
            
			// The child array is shifted by one as well, with catalog i going to slot i+1. If
			// sellInfo's second-level catalog id matches catalog 1, selectedIndex becomes 2. With
			// no match it stays 0, the "无" entry.
			for(int i = 0; i < catalogs.size(); i ++)
			{
				array[i + 1] = ((Catalog)catalogs.get(i)).getName();
				//根据id获取选择index
				if(this.fragment.sellInfo != null && this.fragment.sellInfo.getSCatalogId() == ((Catalog)catalogs.get(i)).getId())
				{
					selectedIndex = i + 1;
				}
			}

			ArrayAdapter arrayadapter = new ArrayAdapter(this.fragment.getActivity(), android.R.layout.simple_spinner_item, array);
			arrayadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			this.fragment.childSpinner.setAdapter(arrayadapter);
			this.fragment.childSpinner.setSelection(selectedIndex);
		}
	}

	public final void onNothingSelected(final AdapterView parent)
	{
		
	}
	
	CategorySelectedListener(EditMySellFragment fragment)
	{
		super();
		this.fragment = fragment;
	}
	
	final EditMySellFragment fragment;
}
