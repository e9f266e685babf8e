/*
 * Drives pull-to-refresh on the news category list. onRefresh starts a reload with load type 2,
 * unless the network is down or a load is already running; in that case it ends the refresh at
 * once. onScroll redraws the list header as the pull state changes. It finds three header views by
 * resource name. When offline or busy it shows an error text and the last refresh time; otherwise
 * it swaps the arrow, spinner and title for states 1, 2 and 3. Neither method does anything once
 * the fragment has no host activity.
 */
package com.rennevan.hangye.fragment;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.view.PullRefreshListener;

final class NewsCategoryPullListener implements PullRefreshListener
{
    final NewsCategoryListFragment fragment;
    
    NewsCategoryPullListener(final NewsCategoryListFragment fragment)
    {
        this.fragment = fragment;
    }

    public final void onRefresh()
    {
        if (this.fragment.getHostActivity() != null)
        {
            // Calling onRefreshComplete here ends the refresh at once, so a pull while offline or
            // mid-load leaves the data as it is.
            if (!NetworkUtil.isNetworkAvailable(this.fragment.getHostActivity()) || this.fragment.pageState.isLoading())
            {
                this.fragment.pullRefreshList.onRefreshComplete();
            }
            else
            {
                // Load type 2 is recorded before refreshData runs; the reload button sets 4
                // instead.
                this.fragment.pageState.setLoadType(2);
                this.fragment.refreshData();
            }
        }
    }

    public final void onScroll(final View header, final int lastState, final int newState)
    {
        if (this.fragment.getHostActivity() != null) {
            
            // The header views are looked up by resource name on every onScroll call.
            final TextView indicatorText = (TextView)header.findViewById(ResourceUtil.getResId(this.fragment.getHostActivity(), "indicator_text", "id"));
            final View indicatorArrow = (View)header.findViewById(ResourceUtil.getResId(this.fragment.getHostActivity(), "indicator_arraw", "id"));
            final View refreshProgress  = (View)header.findViewById(ResourceUtil.getResId(this.fragment.getHostActivity(), "refreshing_pb", "id"));
            
            if (this.fragment.getHostActivity() == null)
            {
                return;
            }
            
            if (!NetworkUtil.isNetworkAvailable(this.fragment.getHostActivity()))
            {
                // The stored refresh time is parsed with Long.parseLong and formatted against
                // System.currentTimeMillis(), so a non-numeric value throws NumberFormatException.
                indicatorText.setText(this.fragment.getResources().getString(ResourceUtil.getResId(this.fragment.getHostActivity(), "error_1", "string")));
                ((TextView)header.findViewById(ResourceUtil.getResId(this.fragment.getHostActivity(), "refresh_time", "id"))).setText(ResourceUtil.formatRefreshTime(Long.parseLong(this.fragment.pageState.getRefreshTime()), System.currentTimeMillis()));
            }
            else if (this.fragment.pageState.isLoading())
            {
                indicatorText.setText(this.fragment.getResources().getString(ResourceUtil.getResId(this.fragment.getHostActivity(), "error_5", "string")));
                ((TextView)header.findViewById(ResourceUtil.getResId(this.fragment.getHostActivity(), "refresh_time", "id"))).setText(ResourceUtil.formatRefreshTime(Long.parseLong(this.fragment.pageState.getRefreshTime()), System.currentTimeMillis()));
            }
            else
            {
                // The time label is refreshed only when the pull starts from state 0; later state
                // changes keep it as it is.
                if(lastState == 0) {
                    ((TextView)header.findViewById(ResourceUtil.getResId(this.fragment.getHostActivity(), "refresh_time", "id"))).setText(ResourceUtil.formatRefreshTime(Long.parseLong(this.fragment.pageState.getRefreshTime()), System.currentTimeMillis()));
                }
                // Any state other than 1, 2 or 3 changes nothing beyond the time label.
                switch (newState)
                {
                    // State 1 shows and enables the arrow, hides the spinner and sets the
                    // pull-down title. The arrow animates only when coming back from state 2.
                    case 1:
                    {
                        indicatorArrow.setVisibility(View.VISIBLE);
                        refreshProgress.setVisibility(View.INVISIBLE);
                        
                        indicatorArrow.setEnabled(true);
                        if (lastState == 2)
                        {
                            if(this.fragment.getHostActivity()==null){
                                return;
                            }
                            indicatorArrow.startAnimation(AnimationUtils.loadAnimation(this.fragment.getHostActivity(), ResourceUtil.getResId(this.fragment.getHostActivity(), "pull_indicator_arrow", "anim")));
                        }
                        // setText with an int treats it as a string resource id, so the looked-up
                        // id shows that resource's text.
                        indicatorText.setText(ResourceUtil.getResId(this.fragment.getHostActivity(), "pull_down_title", "string"));
                        break;
                    }
                    // State 2 mirrors state 1, with the arrow disabled and the pull-up title. It
                    // animates only when coming from state 1, so moving 1 to 2 and back plays the
                    // animation both ways.
                    case 2:
                    {
                        indicatorArrow.setVisibility(View.VISIBLE);
                        refreshProgress.setVisibility(View.INVISIBLE);
                        
                        indicatorArrow.setEnabled(false);
                        if (lastState == 1)
                        {
                            if(this.fragment.getHostActivity()==null){
                                return;
                            }
                            indicatorArrow.startAnimation(AnimationUtils.loadAnimation(this.fragment.getHostActivity(), ResourceUtil.getResId(this.fragment.getHostActivity(), "pull_indicator_arrow", "anim")));
                        }
                        indicatorText.setText(ResourceUtil.getResId(this.fragment.getHostActivity(), "pull_up_title", "string"));
                        break;
                    }
                    // State 3 hides the arrow and shows the spinner; clearAnimation stops any
                    // arrow animation that is still running.
                    case 3:
                    {
                        indicatorArrow.setVisibility(View.INVISIBLE);
                        refreshProgress.setVisibility(View.VISIBLE);
                        
                        indicatorArrow.clearAnimation();
                        indicatorText.setText(ResourceUtil.getResId(this.fragment.getHostActivity(), "loading_title", "string"));
                        break;
                    }
                }
            }
        }
        return;
    }
}
