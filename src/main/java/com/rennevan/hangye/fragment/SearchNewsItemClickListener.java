/*
 * Opens the detail screen for a tapped search result. The clicked object from fragment.results
 * goes to a new InfoDetailFragment as a Serializable under "info", together with flagid 1.
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

/**
 * 搜索列表项点击动作监听器
 */
final class SearchNewsItemClickListener implements AdapterView.OnItemClickListener {
    /** 该监听器所属的Fragment */
    private final SearchNewsListFragment fragment;

    /**
     * 构造函数
     * @param fragment SearchNewsListFragment Fragment
     */
    SearchNewsItemClickListener(SearchNewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps at a position equal to or past results.size(), such as the footer row, are ignored.
        if (position < fragment.results.size()) {
            InfoDetailFragment carg = new InfoDetailFragment();
            Bundle info = new Bundle();
            // 获取点击的条目news的详细信息
            info.putSerializable("info", (Serializable) fragment.results.get(position));
            info.putInt("flagid", 1);
            carg.setArguments(info);
            fragment.getMainActivity().showFragment(carg);
        }
    }
}
