/*
 * Fills the second-level category spinner each time the first-level spinner changes selection. It
 * reads the fragment's per-parent child category lists and, when editing, the stored need in info,
 * then installs a new adapter on the fragment's subCatalogSpinner.
 */
package com.rennevan.hangye.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.rennevan.hangye.entity.Catalog;

import java.util.List;

final class CategorySpinnerListener implements AdapterView.OnItemSelectedListener {
	CategorySpinnerListener(EditMyNeedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemSelected(AdapterView<?> arg0, View arg1,
			int position, long id) {
		// Position 0 of the parent spinner is a placeholder, so child lists are indexed by
		// position - 1; parent position 3 shows childCategories.get(2).
		if (position != 0) {
			List<Catalog> categories = this.fragment.childCategories.get(position - 1);
			// One extra slot holds the leading "无" entry, so a parent with 4 children gives 5
			// items and child i lands at index i + 1.
			String[] items = new String[categories.size() + 1];
			items[0] = "无";
			int defaultSelect = 0;
			for (int i = 0; i < categories.size(); ++i) {
				items[i + 1] = categories.get(i).getName();
				if (this.fragment.info != null) {
					// When editing, preselect the child whose id matches the stored sub-catalog
					// id; with no match the placeholder at 0 stays selected.
					if (this.fragment.info.getSCatalogId() == categories.get(i).getId())
						defaultSelect = i + 1;
				}
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.fragment.getHostActivity(),
							android.R.layout.simple_spinner_item, items);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			this.fragment.subCatalogSpinner.setAdapter(adapter);
			this.fragment.subCatalogSpinner.setSelection(defaultSelect);
		} else {
			// With no parent chosen, only the placeholder is offered, and the save check accepts a
			// one-item sub spinner without a second-level choice.
			String[] items = new String[1];
			items[0] = "无";
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.fragment.getHostActivity(),
							android.R.layout.simple_spinner_item, items);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			this.fragment.subCatalogSpinner.setAdapter(adapter);
			this.fragment.subCatalogSpinner.setSelection(0);
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> arg0) {
	}
	
	final EditMyNeedFragment fragment;
}
