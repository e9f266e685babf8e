/*
 * Shows a detail screen whose title and body text come from the "title" and "content" fragment
 * arguments. onCreate sets the layout, and onActivityCreated builds the content view only when
 * needsLoad reports it is needed. initViews then fills the top bar: the left button goes back, the
 * right button is removed, and the title and content text views get the argument strings.
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rennevan.hangye.BaseFragment;
import com.rennevan.hangye.util.ResourceUtil;

public class SimpleInfoDetail extends BaseFragment {

    @Override
    public final void initViews(ViewGroup parent) {
        super.initViews(parent);
        ViewGroup topBar = (ViewGroup) parent.findViewById(
                ResourceUtil.getResourceId(this.getHostActivity(), "il_topbar", "id"));
        Button button = (Button) topBar.findViewById(
                ResourceUtil.getResourceId(this.getHostActivity(), "btn_left", "id"));
        button.setOnClickListener(this.backClickListener);
        // GONE rather than INVISIBLE, so the right button takes up no space in the top bar.
        topBar.findViewById(ResourceUtil.getResourceId(
                this.getHostActivity(), "btn_right", "id")).setVisibility(View.GONE);
        
        ((TextView) topBar.findViewById(ResourceUtil.getResourceId(
                this.getHostActivity(), "tv_title", "id"))).setText(this.getArguments().getString(
                        "title"));
        
        ((TextView) parent.findViewById(ResourceUtil.getResourceId(
                this.getHostActivity(), "tv_content", "id"))).setText(this.getArguments().getString(
                        "content"));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(this.needsLoad())
        {
            this.createContentView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is looked up by name at runtime and must be set here, before
        // onActivityCreated builds the content view from it.
        this.setContentLayout(ResourceUtil.getResourceId(
                this.getHostActivity(), "detail_simple_info", "layout"));
    }

    /**
     * Created with the fragment, so it already exists when initViews attaches it to the left
     * button.
     */
    private View.OnClickListener backClickListener = new BackButtonListener(this);
}
