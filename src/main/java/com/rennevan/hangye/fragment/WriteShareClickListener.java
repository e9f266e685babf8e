/*
 * Handles two buttons on the share screen. btn_left hides the keyboard and pops the back stack.
 * btn_right hides the keyboard, checks that the session's token status for the fragment's flag is
 * 1, and then starts a ShareTask. Any other status opens OauthShareFragment with the same flag in
 * its arguments, and nothing is shared on that click.
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.view.View;

import com.rennevan.hangye.util.ResourceUtil;

final class WriteShareClickListener implements View.OnClickListener {
	final WriteShareFragment fragment;

	WriteShareClickListener(WriteShareFragment host){
		super();
		fragment = host;
	}

	public final void onClick(View view){
		if(view.getId() == ResourceUtil.getResourceId(fragment.getHostActivity(), "btn_left", "id")){
			if(fragment.getHostActivity().getCurrentFocus() != null)
				fragment.inputMethodManager.hideSoftInputFromWindow(fragment.getHostActivity().getCurrentFocus().getWindowToken(), 0);
			fragment.getHostActivity().getSupportFragmentManager().popBackStack();
		}else if(view.getId() == ResourceUtil.getResourceId(fragment.getHostActivity(), "btn_right", "id")){
			if(fragment.getHostActivity().getCurrentFocus() != null)
				fragment.inputMethodManager.hideSoftInputFromWindow(fragment.getHostActivity().getCurrentFocus().getWindowToken(), 0);
			if(fragment.session.getTokenStatus(fragment.flag, new String[0]) != 1){
				OauthShareFragment oauthfragment = new OauthShareFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("flag", fragment.flag);
				oauthfragment.setArguments(bundle);
				fragment.getHostActivity().addFragment(oauthfragment);
				return;
			}
			// The content is trimmed before checking, matching the 140-character limit used by
			// WordCountWatcher. Empty or over-long text shows a toast and starts no task.
			String content = fragment.contentEdit.getText().toString().trim();
			if(content.length() == 0)
				fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, "\u8bf7\u8f93\u5165\u5206\u4eab\u5185\u5bb9");
			else if(content.length() > 140){
				fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, "\u5206\u4eab\u5185\u5bb9\u8d85\u51fa140\u5b57");
			}else{
				// The task is kept in pendingTask on the fragment, so it can be reached after it
				// starts.
				fragment.pendingTask = new ShareTask(fragment);
				fragment.pendingTask.execute(new String[] {
					""
				});
			}
		}
	}
}
