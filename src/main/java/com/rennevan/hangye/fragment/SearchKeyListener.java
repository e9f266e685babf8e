/*
 * Handles the Enter key in the search box: blank input gets a prompt toast; otherwise the trimmed
 * keywords open a search result list when the network is up, or the error_1 toast appears when it
 * is not.
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.util.ResourceUtil;

/**
 * 文章搜索事件的匿名内部类
 */
final class SearchKeyListener implements View.OnKeyListener {
	final NewsIndexFragment fragment;
	
	SearchKeyListener(NewsIndexFragment fragmentParam) {
		fragment = fragmentParam;
	}
	
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		// The key counts as consumed only after a non-blank Enter press; blank input and all other
		// keys return false, so the view still processes them.
		boolean eat = false;
		
		// Checking ACTION_DOWN makes one Enter press act once, not again on key up.
		if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
			//enter键pressed
			if (fragment.searchInput.getText().toString().trim().equals("")) {
				//弹出提示信息
				fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, "请输入查询的关键字");
			} else {
				//若网络可用，则调整到搜索内容列表页
				if (NetworkUtil.isNetworkAvailable(fragment.getHostActivity())) {				
					SearchNewsListFragment searchListFragment = new SearchNewsListFragment();		
					//参数
					Bundle args = new Bundle();
					args.putString("keywords", fragment.searchInput.getText().toString().trim());
					searchListFragment.setArguments(args);		
					fragment.getHostActivity().showFragment(searchListFragment);
				} else {
					fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast,
							fragment.getResources().getString(ResourceUtil.getResId(fragment.getHostActivity(), "error_1", "string"))
					);
				}
				
				eat = true;
			}
		}
		
		return eat;
	}
}
