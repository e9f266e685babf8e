/*
 * Refills the second-level category spinner whenever a first-level category is chosen. Entries
 * come from the fragment's childCategoryList and follow a placeholder at index 0. The entry whose
 * id matches the saved second-level id is preselected.
 */
package com.rennevan.hangye.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.rennevan.hangye.entity.Catalog;

import java.util.List;

final class UpdateMyBaseInfoSpinnerListener implements
        AdapterView.OnItemSelectedListener {

    UpdateMyBaseInfoSpinnerListener(UpdateMyBaseInfoFragment fragment) {
        this.fragment = fragment;
    }

    public final void onItemSelected(AdapterView adapterview, View view, int i, long l) {
        // Position 0 is the first-level placeholder, so child lists are indexed from i - 1:
        // choosing position 3 reads childCategoryList index 2.
        if(i != 0)
        {
            List<Catalog> list = (List<Catalog>)fragment.childCategoryList.get(i - 1);
            String[] as = new String[1 + list.size()];
            as[0] = "\u65E0";
            int j = 0;
            for(int k = 0; k < list.size(); k++)
            {
                as[k + 1] = ((Catalog)list.get(k)).getName();
                // If no id matches, j stays 0 and the placeholder is selected. A match at k = 1
                // selects position 2.
                if(fragment.data.getSCatalogId() == ((Catalog)list.get(k)).getId())
                    j = k + 1;
            }

            ArrayAdapter<String> arrayadapter = new ArrayAdapter<String>(fragment.getHostActivity(), 0x1090008, as);
            arrayadapter.setDropDownViewResource(0x1090009);
            fragment.sCatalogSpinner.setAdapter(arrayadapter);
            fragment.sCatalogSpinner.setSelection(j);
        } else
        {
            // With no first-level choice the spinner holds only the placeholder, which the save
            // check accepts because its count is 1.
            String[] as1 = new String[1];
            as1[0] = "\u65E0";
            ArrayAdapter<String> arrayadapter1 = new ArrayAdapter<String>(fragment.getHostActivity(), 0x1090008, as1);
            arrayadapter1.setDropDownViewResource(0x1090009);
            fragment.sCatalogSpinner.setAdapter(arrayadapter1);
            fragment.sCatalogSpinner.setSelection(0);
        }
    }

    public final void onNothingSelected(AdapterView adapterview) { }

    final UpdateMyBaseInfoFragment fragment;
}
