/*
 * Opens the editing screen for a tapped row of the company manager list through the host
 * activity's addFragment. Each position from 0 to 6 builds a new fragment of its own type with an
 * empty argument Bundle, so the row order must match this chain. Positions outside that range fall
 * through every branch and do nothing.
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class CompanyManagerItemClickListener implements
		AdapterView.OnItemClickListener {
	final MyCompanyManagerFragment fragment;
	
	CompanyManagerItemClickListener(MyCompanyManagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		if(position==0){//基本信息
			UpdateMyBaseInfoFragment updateMyBaseInfoFragment = new UpdateMyBaseInfoFragment();
			// An empty Bundle is set so the pushed fragment has an arguments object, though
			// nothing is put into it.
			updateMyBaseInfoFragment.setArguments(new Bundle());
			fragment.getHostActivity().addFragment(updateMyBaseInfoFragment);
		}else if(position==1){//公司介绍
			UpdateMyCompanydescFragment updateMyCompanydescFragment = new UpdateMyCompanydescFragment();
			updateMyCompanydescFragment.setArguments(new Bundle());
			fragment.getHostActivity().addFragment(updateMyCompanydescFragment);
		}else if(position==2){//周边环境
			UpdateMyAroundFragment updateMyAroundFragment = new UpdateMyAroundFragment();
			updateMyAroundFragment.setArguments(new Bundle());
			fragment.getHostActivity().addFragment(updateMyAroundFragment);
		}else if(position==3){//产品
			MyProdcutListFragment myProdcutListFragment = new MyProdcutListFragment();
			myProdcutListFragment.setArguments(new Bundle());
			fragment.getHostActivity().addFragment(myProdcutListFragment);
		}else if(position==4){//招聘
			MyJobListFragment myJobListFragment = new MyJobListFragment();
			myJobListFragment.setArguments(new Bundle());
			fragment.getHostActivity().addFragment(myJobListFragment);
		}else if(position==5){//所在地位
			UpdateMyLocationFragment updateMyLocationFragment = new UpdateMyLocationFragment();
			updateMyLocationFragment.setArguments(new Bundle());
			fragment.getHostActivity().addFragment(updateMyLocationFragment);
		}else if(position==6){
			UpdateMyContactFragment updateMyContactFragment = new UpdateMyContactFragment();
			updateMyContactFragment.setArguments(new Bundle());
			fragment.getHostActivity().addFragment(updateMyContactFragment);
		}
	}

}
