/*
 * Item taps on the message list only close an open swipe row; positions at or past the item count,
 * such as a trailing footer, are ignored.
 */
package com.rennevan.hangye.fragment;

import android.view.View;
import android.widget.AdapterView;

final class ListItemClickListener implements AdapterView.OnItemClickListener{
	final MyMessageListFragment fragment;
	
	ListItemClickListener(MyMessageListFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long l) {
		if(position>=fragment.items.size()){
			return;
		}
		if(fragment.adapter.getSwipePosition()!=-1){
			fragment.adapter.setSwipePosition(-1);
		}
	}

}
