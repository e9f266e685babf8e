/*
 * Handles the result of a category load posted to this handler. Only messages with what == 1 are
 * acted on. The loading dialog is dismissed first. Then, if the fragment still has a host
 * activity, the returned data is parsed, and the outcome and the response code are reported.
 */
package com.rennevan.hangye.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.entity.ResponseInfo;

final class EditMyNeedHandler extends Handler
{
  EditMyNeedHandler(EditMyNeedFragment fragment)
  {
    this.fragment = fragment;
  }

  public final void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    switch (msg.what)
    {
    case 1:
      // The dialog is dismissed before the host-activity check, so it closes even after the
      // fragment has been detached.
      if ((this.fragment.loadingDialog != null) && (this.fragment.loadingDialog.isShowing()))
        this.fragment.loadingDialog.dismiss();
      if (this.fragment.getHostActivity() != null) 
      {
    	  ResponseInfo responseInfo = msg.getData().getParcelable("info");
    	  Log.i("XFMain", "categorys->" + responseInfo.getData());
    	  if (!TextUtils.isEmpty(responseInfo.getData()))
    	  {
    		  // The position from parsing goes to showLoadError; empty data passes 0 instead.
    		  int position = EditMyNeedFragment.parseCategoryResult(this.fragment, responseInfo);
    		  EditMyNeedFragment.showLoadError(this.fragment, position);
    	  }
    	  else
    		  EditMyNeedFragment.showLoadError(this.fragment, 0);
    	  // The toast returned for the response code replaces the fragment's stored toast.
    	  if (this.fragment.getHostActivity() != null)
    		  this.fragment.toast = HttpHelper.showErrorToast(this.fragment.getHostActivity(), this.fragment.toast, responseInfo.getCode());
      }
      break;
    }
  }
  
  final EditMyNeedFragment fragment;
}
