/*
 * Routes clicks from the need-detail screen's buttons to actions on the NeedDetailFragment it was
 * built with: going back, dialing the contact, opening a map, starting an order, or adding a
 * favorite. Button ids are looked up by name through ResourceUtil on each click and compared in
 * turn, so only the first matching branch runs. Every branch reads the fragment's detail,
 * detailService or host activity directly. User feedback goes through the fragment's shared toast
 * field: showToast receives the current toast and its return value is stored back.
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.config2.ApiUrls;
import com.rennevan.hangye.util.CallUtil;
import com.rennevan.hangye.util.ResourceUtil;

final class NeedDetailClickListener implements View.OnClickListener
{
    /**
     * The fragment whose detail, detailService, toast, loadTask and host activity the click
     * branches read or replace.
     */
    final NeedDetailFragment fragment;
    
    NeedDetailClickListener(final NeedDetailFragment fragment)
    {
        this.fragment = fragment;
    }

    public final void onClick(final View v)
    {
        if (v.getId() == ResourceUtil.getResId(this.fragment.getHostActivity(), "btn_left", "id"))
        {
            // Back button: pops the top entry of the host activity's support fragment back stack.
            this.fragment.getHostActivity().getSupportFragmentManager().popBackStack();
        }
        else if (v.getId() == ResourceUtil.getResId(this.fragment.getHostActivity(), "btn_call", "id"))
        {
            // Dialing needs a loaded detail and a non-empty contact phone; if either is missing,
            // the else branch shows the invalid-number toast.
            if (this.fragment.detail != null && !TextUtils.isEmpty(this.fragment.detail.getContact().getPhone()))
            {
                // A phone that fails ResourceUtil.isMobileNumber is only reported with a toast and
                // is not dialed.
                if (!ResourceUtil.isMobileNumber(this.fragment.detail.getContact().getPhone()))
                {
                    this.fragment.toast = ResourceUtil.showToast(this.fragment.getHostActivity(), this.fragment.toast, "手机号格式不正确");
                }
                else
                {
                    this.fragment.toast = ResourceUtil.showToast(this.fragment.getHostActivity(), this.fragment.toast, "正在拨打电话...");
                    // The toast is shown first, then CallUtil.dial is given the host activity and
                    // the contact's phone.
                    CallUtil.dial(this.fragment.getHostActivity(), this.fragment.detail.getContact().getPhone());
                    return;
                }
            }
            else
            {
                fragment.toast = ResourceUtil.showToast(this.fragment.getHostActivity(), this.fragment.toast, "电话号码无效");
            }
        }
        else if (v.getId() == ResourceUtil.getResId(this.fragment.getHostActivity(), "btn_gps", "id"))
        {
            // Network is checked before the detail, so when offline the error_1 string resource is
            // shown even if the detail is loaded.
            if (!NetworkUtil.isNetworkAvailable(this.fragment.getHostActivity()))
            {
                fragment.toast = ResourceUtil.showToast(this.fragment.getHostActivity(), this.fragment.toast, this.fragment.getString(ResourceUtil.getResId(this.fragment.getHostActivity(), "error_1", "string")));
            }
            else if (this.fragment.detail == null)
            {
                this.fragment.toast = ResourceUtil.showToast(this.fragment.getHostActivity(), this.fragment.toast, "没有获取到数据");
            }
            else
            {
                // Zero also serves as the invalid marker: a coordinate string that parses to 0,
                // such as "0", is rejected by the check below.
                float longitude = 0;
                float latitude = 0;
                try
                {
                    // Longitude and latitude are stored as strings on the contact; a value
                    // Float.valueOf cannot parse ends the click with the invalid-location toast.
                    longitude = Float.valueOf(this.fragment.detail.getContact().getLongitude());
                    latitude = Float.valueOf(this.fragment.detail.getContact().getLatitude());
                }
                catch (NumberFormatException e)
                {
                    this.fragment.toast = ResourceUtil.showToast(this.fragment.getHostActivity(), this.fragment.toast, "地理位置无效");
                    return;
                }
                
                // A map opens only with two non-zero coordinates and a non-empty address; for
                // example latitude "31.2" with longitude "0" is refused.
                if (longitude == 0 || latitude == 0 || TextUtils.isEmpty(this.fragment.detail.getContact().getAddress()))
                {
                    this.fragment.toast = ResourceUtil.showToast(this.fragment.getHostActivity(), this.fragment.toast, "地理位置无效");
                }
                else
                {
                    // This local is also named fragment and hides the field inside this block,
                    // which is why the detail fragment is reached through this.fragment here.
                    final GpsMapFragment fragment = new GpsMapFragment();
                    Bundle args = new Bundle();
                    // The new GpsMapFragment receives its arguments under the keys longitude,
                    // latitude and address.
                    args.putFloat("longitude", longitude);
                    args.putFloat("latitude", latitude);
                    args.putString("address", this.fragment.detail.getContact().getAddress());

                    this.fragment.toast = ResourceUtil.showToast(this.fragment.getHostActivity(), this.fragment.toast, "正在加载地图...");
                    fragment.setArguments(args);
                    this.fragment.getHostActivity().addFragment(fragment);
                }
            }
        }
        else if (v.getId() == ResourceUtil.getResId(this.fragment.getHostActivity(), "btn_order", "id"))
        {
            // Ordering requires a logged-in user from detailService; the whole detail object is
            // passed to the order screen as the serializable info argument.
            if (ResourceUtil.isLoggedIn(this.fragment.detailService.getUser()))
            {
                final AddGoodsOrderFragment fragment2 = new AddGoodsOrderFragment();
                Bundle args2 = new Bundle();
                args2.putSerializable("info", this.fragment.detail);
                fragment2.setArguments(args2);
                this.fragment.getHostActivity().addFragment(fragment2);
            }
            else
            {
                // When not logged in, the error_7 message is shown and a LoginFragment is pushed
                // with an empty argument bundle.
                this.fragment.toast = ResourceUtil.showToast(this.fragment.getHostActivity(), this.fragment.toast, this.fragment.getString(ResourceUtil.getResId(this.fragment.getHostActivity(), "error_7", "string")));
                
                // not logged in
                final LoginFragment fragment3 = new LoginFragment();
                Bundle args3 = new Bundle();
                fragment3.setArguments(args3);
                this.fragment.getHostActivity().addFragment(fragment3);
            }
        }
        else if (v.getId() == ResourceUtil.getResId(this.fragment.getHostActivity(), "btn_right", "id"))
        {
            // Favoriting first requires network and then a logged-in user; the login fallback is
            // the same as in the order branch.
            if (!NetworkUtil.isNetworkAvailable(this.fragment.getHostActivity()))
            {
                this.fragment.toast = ResourceUtil.showToast(this.fragment.getHostActivity(), this.fragment.toast, this.fragment.getResources().getString(ResourceUtil.getResId(this.fragment.getHostActivity(), "error_1", "string")));
            }
            else
            {
                if (ResourceUtil.isLoggedIn(this.fragment.detailService.getUser()))
                {
                    // The task is kept in the fragment's loadTask field and run with
                    // ApiUrls.likeAddUrl as its only URL; each click starts a new task.
                    this.fragment.loadTask = new NeedFavoriteTask(this.fragment);
                    this.fragment.loadTask.execute(new String[] { ApiUrls.likeAddUrl });
                }
                else
                {
                    this.fragment.toast = ResourceUtil.showToast(this.fragment.getHostActivity(), this.fragment.toast, this.fragment.getString(ResourceUtil.getResId(this.fragment.getHostActivity(), "error_7", "string")));
                    
                    // not logged in
                    final LoginFragment fragment3 = new LoginFragment();
                    Bundle args3 = new Bundle();
                    fragment3.setArguments(args3);
                    this.fragment.getHostActivity().addFragment(fragment3);
                }
            }
        }
    }
}
