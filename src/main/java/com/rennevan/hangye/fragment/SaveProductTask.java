package com.rennevan.hangye.fragment;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.entity.ListItem;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class SaveProductTask extends AsyncTask
{

	@Override
	protected final Object doInBackground(final Object... params)
	{
		final String[] urls = (String[]) params;
		
		final List nameValuePairs = new ArrayList();
        nameValuePairs.add(new BasicNameValuePair("user_id", this.fragment.user.getUserId() + ""));
        
        final String pString;
        
        if(fragment.operationType == 1)
        {
    		nameValuePairs.add(new BasicNameValuePair("name", this.fragment.nameEdit.getText().toString().trim()));
        	nameValuePairs.add(new BasicNameValuePair("description", this.fragment.descriptionEdit.getText().toString().trim()));
        	pString = this.fragment.joinPictures();
        	if(!TextUtils.isEmpty(pString))
        	{
        		nameValuePairs.add(new BasicNameValuePair("pics", pString));
        	}
        	if(fragment.productId != 0)
        	{
        		nameValuePairs.add(new BasicNameValuePair("id", this.fragment.productId + ""));
        	}
        }
        else if(fragment.operationType == 2)
        {
        	if(fragment.productId != 0)
        	{
        		nameValuePairs.add(new BasicNameValuePair("id", this.fragment.productId + ""));
        	}
        }
        else if(fragment.operationType == 3)
        {
        	nameValuePairs.add(new BasicNameValuePair("product_id", this.fragment.productId + ""));
        	nameValuePairs.add(new BasicNameValuePair("id", ((ListItem)fragment.picList.get(fragment.selectedPosition)).getId() + ""));
        }        
        
        nameValuePairs.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(), MainApp.getChannelId()));
        
		ResponseInfo i = null;
		
		if(fragment.getActivity() == null)
		{
			return i;
		}
		else
		{
			i = HttpHelper.post(urls[0], nameValuePairs);
		}
		
		return i;
	}

	@Override
	protected final void onCancelled()
	{
		super.onCancelled();
	}

	@Override
	protected final void onPostExecute(final Object obj)
	{
		final ResponseInfo info = (ResponseInfo) obj;
		super.onPostExecute(info);
		this.fragment.progressDialog.cancel();
		
		if(info == null)
		{
			if(fragment.getActivity() != null)
			{
				fragment.messageToast = ResourceUtil.showResultToast(fragment.getActivity(), this.fragment.messageToast, (this.fragment.operationType == 1 ? "保存" : "删除") + "失败");
			}
			return;
		}
		
		int result = 0;
        if(!TextUtils.isEmpty(info.getData()))
        {
        	result = fragment.handleResult(info);
        }
        
        if(result == 1)
        {
            if(fragment.getActivity() == null)
            {
            	return;
            }
            
			this.fragment.messageToast = ResourceUtil.showResultToast(fragment.getActivity(), this.fragment.messageToast, (this.fragment.operationType == 1 ? "保存" : "删除") + "成功");
        	
            if(fragment.operationType == 3)
            {
            	fragment.picList.remove(fragment.selectedPosition);
            	fragment.picAdapter.setData(fragment.picList);
            }
            else if(fragment.operationType == 1 || fragment.operationType == 2)
            {
            	fragment.getArguments().putBoolean("isRefresh", true);
                fragment.getActivity().getSupportFragmentManager().popBackStack();
            }
        }
        
        if(fragment.getActivity() != null)
        {
        	fragment.errorToast = HttpHelper.showErrorToast(fragment.getActivity(), fragment.errorToast, info.getCode());
        }
	}

	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
		this.fragment.showLoading();
	}
	
	public SaveProductTask(EditMyProductFragment fragment)
	{
		super();
		this.fragment = fragment;
	}
	
	final EditMyProductFragment fragment;
}
