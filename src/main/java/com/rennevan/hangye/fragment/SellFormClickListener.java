/*
 * Click handler for the sell form's title bar buttons. The left button hides the keyboard and
 * leaves the screen. The right button checks the network, then checks name, price, parent
 * category, child category and description in that order. It shows a toast for the first problem
 * it finds. Only when every check passes does it start an EditMySellSubmitTask with operationType
 * 1.
 */
package com.rennevan.hangye.fragment;

import android.text.TextUtils;
import android.view.View;

import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.config2.ApiUrls;
import com.rennevan.hangye.util.ResourceUtil;

final class SellFormClickListener
implements android.view.View.OnClickListener
{

	public final void onClick(final View view)
	{
		// Buttons are matched by resource ids looked up by name at click time.
		if(view.getId() == ResourceUtil.getResourceId(fragment.getActivity(), "btn_left", "id"))
		{
			if(this.fragment.getActivity().getCurrentFocus() != null)
			{
				this.fragment.inputManager.hideSoftInputFromWindow(this.fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
			}
			this.fragment.getActivity().getSupportFragmentManager().popBackStack();
		}
		else if(view.getId() == ResourceUtil.getResourceId(fragment.getActivity(), "btn_right", "id"))
		{
			// An offline submit is refused up front with the error_1 string, before any field is
			// checked.
			if(!NetworkUtil.isNetworkAvailable(fragment.getActivity()))
			{
				this.fragment.toast = ResourceUtil.showToast(fragment.getActivity(), this.fragment.toast, fragment.getResources().getString(ResourceUtil.getResourceId(fragment.getActivity(), "error_1", "string")));
				return;
			}
			
			if(TextUtils.isEmpty(this.fragment.titleEdit.getText().toString()))
			{
				this.fragment.toast = ResourceUtil.showToast(fragment.getActivity(), this.fragment.toast, "请填写名称");
			}
			else if(TextUtils.isEmpty(this.fragment.priceEdit.getText().toString()))
			{
				this.fragment.toast = ResourceUtil.showToast(fragment.getActivity(), this.fragment.toast, "请填写价格");
			}
			else if(this.fragment.parentSpinner.getSelectedItemPosition() == 0)
			{
				this.fragment.toast = ResourceUtil.showToast(fragment.getActivity(), this.fragment.toast, "请选择一级所属行业");
			}
			else
			{
				//二级分类选择后，如果有二级分类，二级行业为必选项
				if(this.fragment.childSpinner.getCount() != 1 && this.fragment.childSpinner.getSelectedItemPosition() == 0)
				{
					this.fragment.toast = ResourceUtil.showToast(fragment.getActivity(), this.fragment.toast, "请选择二级所属行业");
				}
				else if(TextUtils.isEmpty(this.fragment.contentEdit.getText().toString()))
				{
					this.fragment.toast = ResourceUtil.showToast(fragment.getActivity(), this.fragment.toast, "请填写描述");
				}
				else
				{
					if(this.fragment.getActivity().getCurrentFocus() != null)
					{
						this.fragment.inputManager.hideSoftInputFromWindow(this.fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
					}
					this.fragment.operationType = 1;
					this.fragment.callback = new EditMySellSubmitTask(this.fragment);
					// sellId 0 means a new sell, which is posted to sellAddUrl; any other id edits
					// through sellEditUrl.
					this.fragment.callback.execute(new String[] {this.fragment.sellId == 0 ? ApiUrls.sellAddUrl : ApiUrls.sellEditUrl});
				}
			}
		}
	}
	
	SellFormClickListener(EditMySellFragment fragment)
	{
		super();
		this.fragment = fragment;
	}
	
	final EditMySellFragment fragment;
}
