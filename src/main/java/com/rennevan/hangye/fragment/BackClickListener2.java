/*
 * Pops the host activity's fragment back stack on any click, stepping back from the notification
 * list.
 */
package com.rennevan.hangye.fragment;

import android.view.View;

final class BackClickListener2 implements View.OnClickListener {
	final MyNotifyListFragment fragment;
	BackClickListener2(MyNotifyListFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onClick(View view){
		fragment.getMainActivity().getSupportFragmentManager().popBackStack();
	}
}
