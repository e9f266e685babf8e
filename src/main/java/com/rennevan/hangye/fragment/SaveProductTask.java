/*
 * Posts a product change for EditMyProductFragment in the background, and the fragment's action
 * picks the request: 1 saves name, description and picture names, 2 sends the product id, and 3
 * removes the picture at index flag. onPreExecute opens the submit dialog, doInBackground builds
 * the form from fragment fields and posts it, and onPostExecute closes the dialog, parses the
 * reply and updates the fragment, so those fields must be set before execute.
 */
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
		// Only urls[0] is used, as the post address.
		final String[] urls = (String[]) params;
		
		final List nameValuePairs = new ArrayList();
        nameValuePairs.add(new BasicNameValuePair("user_id", this.fragment.userInfo.getUserId() + ""));
        
        final String pictureNames;
        
        if(fragment.action == 1)
        {
    		nameValuePairs.add(new BasicNameValuePair("name", this.fragment.nameText.getText().toString().trim()));
        	nameValuePairs.add(new BasicNameValuePair("description", this.fragment.contentText.getText().toString().trim()));
        	pictureNames = EditMyProductFragment.buildPictureNames(this.fragment);
        	if(!TextUtils.isEmpty(pictureNames))
        	{
        		nameValuePairs.add(new BasicNameValuePair("pics", pictureNames));
        	}
        	// Here and for action 2, the id pair is left out when id is 0.
        	if(fragment.id != 0)
        	{
        		nameValuePairs.add(new BasicNameValuePair("id", this.fragment.id + ""));
        	}
        }
        else if(fragment.action == 2)
        {
        	if(fragment.id != 0)
        	{
        		nameValuePairs.add(new BasicNameValuePair("id", this.fragment.id + ""));
        	}
        }
        else if(fragment.action == 3)
        {
        	nameValuePairs.add(new BasicNameValuePair("product_id", this.fragment.id + ""));
        	// flag must be a valid index into pictures; the picture's own id goes under id and the
        	// product's id under product_id.
        	nameValuePairs.add(new BasicNameValuePair("id", ((ListItem)fragment.pictures.get(fragment.flag)).getId() + ""));
        }        
        
        // Every action also sends the pair built from MainApp's admin-user key and channel id.
        nameValuePairs.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(), MainApp.getChannelId()));
        
		ResponseInfo info = null;
		
		// A detached fragment skips the request and returns null, which onPostExecute treats as
		// failure without showing a toast.
		if(fragment.getActivity() == null)
		{
			return info;
		}
		else
		{
			info = HttpHelper.post(urls[0], nameValuePairs);
		}
		
		return info;
	}

	@Override
	protected final void onCancelled()
	{
		super.onCancelled();
	}

	@Override
	protected final void onPostExecute(final Object response)
	{
		final ResponseInfo info = (ResponseInfo) response;
		super.onPostExecute(info);
		// The dialog closes before any result check, so it goes away on every outcome.
		this.fragment.progressDialog.cancel();
		
		if(info == null)
		{
			if(fragment.getActivity() != null)
			{
				// Action 1 reports a save, every other action a delete.
				fragment.errorToast = ResourceUtil.showResultToast(fragment.getActivity(), this.fragment.errorToast, (this.fragment.action == 1 ? "保存" : "删除") + "失败");
			}
			return;
		}
		
		// With empty data the result stays 0, so the success branch is skipped.
		int result = 0;
        if(!TextUtils.isEmpty(info.getData()))
        {
        	result = EditMyProductFragment.parseSubmitResult(fragment, info);
        }
        
        if(result == 1)
        {
            if(fragment.getActivity() == null)
            {
            	return;
            }
            
			this.fragment.errorToast = ResourceUtil.showResultToast(fragment.getActivity(), this.fragment.errorToast, (this.fragment.action == 1 ? "保存" : "删除") + "成功");
        	
            // Removing a picture edits the list in place and refreshes the adapter; saves and
            // deletes set isRefresh in the result bundle and pop the back stack.
            if(fragment.action == 3)
            {
            	fragment.pictures.remove(fragment.flag);
            	fragment.picAdapter.setData(fragment.pictures);
            }
            else if(fragment.action == 1 || fragment.action == 2)
            {
            	fragment.getResultData().putBoolean("isRefresh", true);
                fragment.getActivity().getSupportFragmentManager().popBackStack();
            }
        }
        
        if(fragment.getActivity() != null)
        {
        	// Runs for any non-null reply, after the success branch too, and reuses the same
        	// errorToast field.
        	fragment.errorToast = HttpHelper.showErrorToast(fragment.getActivity(), fragment.errorToast, info.getCode());
        }
	}

	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
		EditMyProductFragment.showSubmitDialog(this.fragment);
	}
	
	public SaveProductTask(EditMyProductFragment fragment)
	{
		super();
		this.fragment = fragment;
	}
	
	final EditMyProductFragment fragment;
}
