/*
 * Handles reply and delete actions from message list items by starting a MessageActionTask. Before
 * starting it, the fragment's operationType is set to 1 for a reply or 2 for a delete. Both
 * actions check the network first, and delete also refuses while a page load is running. Refusals
 * show a toast through the fragment's shared toast.
 */
package com.rennevan.hangye.fragment;

import android.text.TextUtils;
import android.widget.EditText;

import com.rennevan.hangye.adapter.ReplyCallback;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.config2.ApiUrls;
import com.rennevan.hangye.entity.ListItem;
import com.rennevan.hangye.common.NetworkUtil;

final class ReplyActionListener implements ReplyCallback{
	final MyMessageListFragment fragment;
	
	ReplyActionListener(MyMessageListFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void replyToItem(int position, ListItem item) {
		// The row view is found by turning the adapter position into a child index: add 1 for the
		// one leading row, then subtract the first visible position. For example, position 4 with
		// first visible 2 gives child 3; getChildAt returns null for a row that is off screen.
		EditText et_content=((EditText)fragment.listView.getChildAt(position+1-fragment.listView.getFirstVisiblePosition()).findViewById(ResourceUtil.getResourceId(fragment.getHostActivity(), "et_content", "id")));
		String content=et_content.getText().toString().trim();
		if(NetworkUtil.isNetworkAvailable(fragment.getHostActivity())){
			if(TextUtils.isEmpty(content)){
				fragment.toast=ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, "请填写回复内容");
			}else{
				// The keyboard is hidden only when a view has focus, because the window token is
				// taken from that view.
				if(fragment.getHostActivity().getCurrentFocus()!=null){
					fragment.inputMethodManager.hideSoftInputFromWindow(fragment.getHostActivity().getCurrentFocus().getWindowToken(), 0);
				}
				fragment.operationType=1;
				fragment.helper=new MessageActionTask(fragment);
				// Reply passes the URL, message id and trimmed content; delete passes only the URL
				// and id.
				fragment.helper.execute(new String[]{ApiUrls.messageBackUrl,item.getId()+"",content});
				
			}
		}else{
			fragment.toast=ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, fragment.getResources().getString(ResourceUtil.getResourceId(fragment.getHostActivity(), "error_1", "string")));
		}
	}

	@Override
	public final void deleteItem(ListItem item) {
		if(NetworkUtil.isNetworkAvailable(fragment.getHostActivity())){
			if(fragment.pageState.isLoading()){
				fragment.toast=ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, fragment.getString(ResourceUtil.getResourceId(fragment.getHostActivity(), "error_11", "string")));
			}else{
				fragment.operationType=2;
				fragment.helper=new MessageActionTask(fragment);
				fragment.helper.execute(new String[]{ApiUrls.messageDeleteUrl,item.getId()+""});
			}
		}else{
			fragment.toast=ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, fragment.getResources().getString(ResourceUtil.getResourceId(fragment.getHostActivity(), "error_1", "string")));
		}		
	}

}
