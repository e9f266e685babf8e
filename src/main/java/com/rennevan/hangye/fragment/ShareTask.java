/*
 * Posts the text from WriteShareFragment's content field to one of two microblog APIs, chosen by
 * the fragment's flag (1 or 2), on a background thread. onPreExecute asks the fragment to show its
 * progress dialog. doInBackground builds the form parameters from the fragment's shareInfo token
 * data and posts them. onPostExecute cancels that dialog and then either calls onShareSuccess or
 * shows toasts. Any other flag leaves the URL null, so no request is made and the result is
 * handled like a failed post.
 */
package com.rennevan.hangye.fragment;

import android.os.AsyncTask;

import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.common.JsonUtil;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class ShareTask extends AsyncTask<String, Integer, ResponseInfo> {
	final WriteShareFragment fragment;

	public ShareTask(WriteShareFragment host){
		super();
		fragment = host;
	}

	@Override
	protected final void onCancelled(){
		super.onCancelled();
	}

	@Override
	protected final void onPostExecute(ResponseInfo info){
		super.onPostExecute(info);
		fragment.progressDialog.cancel();
		// Every toast needs the host activity. A null response means no request was made or the
		// post returned nothing, and it gets the same escaped-message toast used when a body is
		// not recognised as success.
		if(fragment.getHostActivity() != null)
			if(info == null)
				fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, "\u5206\u4eab\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
			else{
				// Only code 1 has its body inspected, and each platform is checked differently. A
				// recognised success returns before any toast is shown.
				if(info.getCode() == 1){
					if(fragment.flag == 1){
						// For flag 1, success means the body's ret key equals the string 0. A
						// missing key or any other value falls through to the toast below.
						String ret = JsonUtil.parseKey(info.getBody(), "ret");
						if(ret != null && ret.equals("0")){
							WriteShareFragment.onShareSuccess(fragment);
							return;
						}
					}else
					if(fragment.flag == 2)
						try{
							// For flag 2, success means the body parses as a JSON object with
							// neither an error nor an error_code key. A parse failure is swallowed
							// and treated as not successful.
							JSONObject jsonobject = new JSONObject(info.getBody());
							if(!jsonobject.has("error") && !jsonobject.has("error_code")){
								WriteShareFragment.onShareSuccess(fragment);
								return;
							}
						}catch(JSONException jsonexception){ }
					if(fragment.getHostActivity() == null)
						return;
					fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, "\u5206\u4eab\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
				}
				// This is also reached for code 1 after the toast above, because that branch does
				// not return. The code is then passed to HttpHelper.showErrorToast, and the toast
				// it returns is kept in the fragment.
				if(fragment.getHostActivity() != null)
					fragment.toast = HttpHelper.showErrorToast(fragment.getHostActivity(), fragment.toast, info.getCode());
			}
	}

	@Override
	protected final void onPreExecute(){
		super.onPreExecute();
		WriteShareFragment.showShareProgress(fragment);
	}

	@Override
	protected final ResponseInfo doInBackground(String... params){
		ResponseInfo responseinfo = null;
		List list = new ArrayList();
		String url = null;
		if(fragment.flag == 1){
			list.add(new BasicNameValuePair("format", "json"));
			list.add(new BasicNameValuePair("content", fragment.contentEdit.getText().toString().trim()));
			// The client IP is sent as a fixed loopback address, and the location and sync fields
			// are sent as empty strings.
			list.add(new BasicNameValuePair("clientip", "127.0.0.1"));
			list.add(new BasicNameValuePair("jing", ""));
			list.add(new BasicNameValuePair("wei", ""));
			list.add(new BasicNameValuePair("syncflag", ""));
			list.add(new BasicNameValuePair("oauth_consumer_key", fragment.shareInfo.getConsumerKey()));
			list.add(new BasicNameValuePair("access_token", fragment.shareInfo.getAccessToken()));
			// openid is read from shareInfo's extras map and cast to String, so flag 1 depends on
			// it having been stored there.
			list.add(new BasicNameValuePair("openid", (String)fragment.shareInfo.getExtras().get("openid")));
			list.add(new BasicNameValuePair("oauth_version", "2.a"));
			list.add(new BasicNameValuePair("scope", "all"));
			url = "https://open.t.qq.com/api/t/add";
		}else
		if(fragment.flag == 2){
			url = "https://api.weibo.com/2/statuses/update.json";
			list.add(new BasicNameValuePair("access_token", fragment.shareInfo.getAccessToken()));
			list.add(new BasicNameValuePair("status", fragment.contentEdit.getText().toString().trim()));
			list.add(new BasicNameValuePair("source", fragment.shareInfo.getConsumerKey()));
		}
		// The request is skipped when the flag matched neither platform or the fragment is
		// detached. The method then returns null, which onPostExecute treats as a null response.
		if(url != null && fragment.getHostActivity() != null){
			fragment.getHostActivity();
			responseinfo = HttpHelper.post(url, list);
		}
		return responseinfo;
	}
}
