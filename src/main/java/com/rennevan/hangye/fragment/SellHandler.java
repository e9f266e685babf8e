/*
 * Applies network results to EditMySellFragment on the thread whose Looper it was built on,
 * choosing by msg.what: 0 ends the sell-info load by replacing the loading view with the content
 * and save button, and 1 handles the category list after closing the category dialog. Both read a
 * ResponseInfo parcel under "info", parse non-empty data through the fragment, pass the parse
 * status (0 when the data is empty) to its error display, and end with a toast chosen by the
 * response code.
 */
package com.rennevan.hangye.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.entity.ResponseInfo;

final class SellHandler
extends Handler
{

	public final void handleMessage(final Message msg)
	{
		super.handleMessage(msg);
		
		if(msg.what == 0)
		{
			this.fragment.loadingImage.clearAnimation();
			this.fragment.loadingLayout.setVisibility(View.GONE);
			this.fragment.contentScroll.setVisibility(View.VISIBLE);
			this.fragment.saveButton.setVisibility(View.VISIBLE);
			
			// The message must carry a non-null ResponseInfo here.
			final ResponseInfo info = msg.getData().getParcelable("info");
	        if(!TextUtils.isEmpty(info.getData()))
	        {
	        	int status = this.fragment.parseSellInfo(info);
	        	this.fragment.showRetryState(status);
	        }
	        else
	        {
	        	this.fragment.showRetryState(0);
	        }
			
	        if(this.fragment.getActivity() != null)
	        {
	        	this.fragment.toast = HttpHelper.showErrorToast(this.fragment.getActivity(), this.fragment.toast, info.getCode());
	        }
		}
		else if(msg.what == 1)
		{
			if(this.fragment.categoryDialog != null && this.fragment.categoryDialog.isShowing())
			{
				this.fragment.categoryDialog.dismiss();
			}
			
			// Unlike what 0, which updates views even when detached, this branch stops once the
			// fragment has no activity.
			if(this.fragment.getActivity() == null)
			{
				return;
			}
			
			final ResponseInfo info = msg.getData().getParcelable("info");
			Log.i("XFMain", "categorys->" + info.getData());
			if(!TextUtils.isEmpty(info.getData()))
			{
				int status = this.fragment.parseCategories(info);
				this.fragment.showCategoryError(status);
			}
			else
			{
				this.fragment.showCategoryError(0);
			}
			
			if(this.fragment.getActivity() != null)
			{
				this.fragment.toast = HttpHelper.showErrorToast(this.fragment.getActivity(), this.fragment.toast, info.getCode());
			}
		}
	}

	SellHandler(EditMySellFragment fragment)
	{
		super();
		this.fragment = fragment;
	}
	
	final EditMySellFragment fragment;
}
