/*
 * Restores the product edit screen when a load result arrives (what == 0). It stops the loading
 * animation, hides the loading layout and shows the form and save button. It then parses the
 * response into the fragment and shows any error toast for its code.
 */
package com.rennevan.hangye.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.entity.ResponseInfo;

final class EditMyProductHandler extends Handler
{
  EditMyProductHandler(EditMyProductFragment fragment)
  {
    this.fragment = fragment;
  }

  public final void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    switch (msg.what)
    {
    case 0:
      // The views are switched before any host-activity check, so the form becomes visible
      // whatever the parse result.
      this.fragment.loadingImage.clearAnimation();
      this.fragment.loadingLayout.setVisibility(View.GONE);
      this.fragment.scrollView.setVisibility(View.VISIBLE);
      this.fragment.saveButton.setVisibility(View.VISIBLE);
      ResponseInfo result = msg.getData().getParcelable("info");
      if (!TextUtils.isEmpty(result.getData()))
      {
        // The value parsed from non-empty data is handed to showLoadError; empty data sends 0.
        int position = EditMyProductFragment.parseProductResult(this.fragment, result);
        EditMyProductFragment.showLoadError(this.fragment, position);
      }
      else
        EditMyProductFragment.showLoadError(this.fragment, 0);
      if (this.fragment.getHostActivity() != null)
        this.fragment.toast = HttpHelper.showErrorToast(this.fragment.getHostActivity(), this.fragment.toast, result.getCode());
      break;
    }
  }
  
  final EditMyProductFragment fragment;
}
