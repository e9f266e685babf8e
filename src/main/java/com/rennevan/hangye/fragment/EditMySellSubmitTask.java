/*
 * Saves a supply listing or deletes one of its pictures, with operationType choosing the request.
 * Type 1 posts the title, price, categories, picture ids and, for an existing listing, its id.
 * Type 2 posts the listing id and the id of the picture at picList index status. Any other value
 * sends only the user and channel ids. onPreExecute shows the submit dialog, doInBackground posts
 * to the URL passed to execute, and onPostExecute closes the dialog and shows a save or delete
 * toast. On success it then removes the picture from the list, or sets a refresh flag and pops the
 * back stack.
 */
package com.rennevan.hangye.fragment;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 编辑供应信息提交任务类
 */
final class EditMySellSubmitTask extends AsyncTask<String, Object, Object> {

	// Fragment
	final EditMySellFragment editFragment;

	/**
	 * 任务构造函数
	 * 
	 * @param fragment
	 *            Fragment
	 */
	public EditMySellSubmitTask(EditMySellFragment fragment) {

		editFragment = fragment;
	}

	@Override
	protected final Object doInBackground(String... params) {

		// 请求URL
		final String url = params[0];

		// 构造网络请求参数
		final List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("user_id", String.valueOf(editFragment.userInfo.getId())));
		if (editFragment.operationType == 1) {

			// 文本内容
			pairs.add(new BasicNameValuePair("name", editFragment.titleEdit.getText().toString().trim()));
			pairs.add(new BasicNameValuePair("price", editFragment.priceEdit.getText().toString().trim())); // 价格
			//一级分类
			if(editFragment.parentSpinner.getSelectedItemPosition() != 0){
				// Spinner position 0 is a placeholder entry, so position n maps to
				// parentCategories index n-1. With no selection, "0" is posted.
				pairs.add(new BasicNameValuePair("p_catalog_id", String.valueOf(editFragment.parentCategories.get(editFragment.parentSpinner.getSelectedItemPosition()-1).getId()))); // 一级分类
			}else{
				pairs.add(new BasicNameValuePair("p_catalog_id", "0")); // 一级分类
			}
			//二级分类
			if(editFragment.childSpinner.getSelectedItemPosition() != 0){
				// childCategories holds one list per parent category. It is indexed by the parent
				// position minus one, then the child position minus one: parent position 2 and
				// child position 3 read childCategories.get(1).get(2).
				pairs.add(new BasicNameValuePair("s_catalog_id", String.valueOf(editFragment.childCategories.get(editFragment.parentSpinner.getSelectedItemPosition()-1).get(editFragment.childSpinner.getSelectedItemPosition()-1).getId()))); // 二级分类
			}else{
				pairs.add(new BasicNameValuePair("s_catalog_id", "0")); // 二级分类
			}		
			pairs.add(new BasicNameValuePair("description", editFragment.contentEdit.getText().toString().trim())); // 简介

			// 处理图片
			final String picPaths = editFragment.joinPicIds();
			// 如果有图片
			if (!TextUtils.isEmpty(picPaths)) {
				// 添加图片参数
				pairs.add(new BasicNameValuePair("pics", picPaths));
			}

			// A sellId of 0 means no existing listing, so the id parameter is left out.
			if (editFragment.sellId != 0) {
				pairs.add(new BasicNameValuePair("id", String.valueOf(editFragment.sellId)));
			}

		} else if (editFragment.operationType == 2) {
			pairs.add(new BasicNameValuePair("sell_id", String.valueOf(editFragment.sellId)));
			// status must be a valid picList index here. onPostExecute removes the same index
			// after success, so status must not change while the task runs.
			pairs.add(new BasicNameValuePair("id", String.valueOf(editFragment.picList.get(editFragment.status).getId())));
		}

		pairs.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(), MainApp.getChannelId()));

		// 根据Fragment情况返回结果
		return editFragment.getHostActivity() == null ? null : HttpHelper.post(url, pairs);
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected final void onPostExecute(Object result) {
		final ResponseInfo info = (ResponseInfo) result;

		super.onPostExecute(info);

		int handleResult = 0;

		// 关闭对话框
		editFragment.submitDialog.cancel();

		if (info == null) {

			// 提示错误信息
			if (editFragment.getHostActivity() != null) {
				// The label is "保存" for operationType 1 and "删除" for any other value, in both the
				// failure and the success toast.
				editFragment.errorToast = ResourceUtil.updateToast(editFragment.getHostActivity(), editFragment.errorToast, (editFragment.operationType == 1 ? "保存" : "删除") + "失败");
			}
		} else {

			// 处理返回结果数据
			if (!TextUtils.isEmpty(info.getMessage())) {
				// Only a reply with a non-empty message is parsed; parseSubmitResult returning 1
				// counts as success.
				handleResult = editFragment.parseSubmitResult(info);
			}

			// 根据返回代码执行后续操作
			if (handleResult == 1) {

				// 如果Fragment已遗失
				if (editFragment.getHostActivity() == null) {
					return;
				}

				// 提示操作成功
				editFragment.errorToast = ResourceUtil.updateToast(editFragment.getHostActivity(), editFragment.errorToast, (editFragment.operationType == 1 ? "保存" : "删除") + "成功");
				if (editFragment.operationType == 2) {

					// The picture is removed by the same status index whose id was posted, and the
					// adapter is reset with the shortened list.
					editFragment.picList.remove(editFragment.status);
					editFragment.picAdapter.setItems(editFragment.picList);
				} else if (editFragment.operationType == 1) {

					// 设置刷新缓存标记
					editFragment.getEditor().putBoolean("isRefresh", true);
					// After isRefresh is set through the fragment's editor, popping the back stack
					// leaves the edit screen.
					editFragment.getHostActivity().getSupportFragmentManager().popBackStack();
				}
			}

			// 错误提示
			if (editFragment.getHostActivity() != null) {
				// This runs after both success and failure, and the code-based message goes to
				// tipToast, a different toast from errorToast.
				editFragment.tipToast = HttpHelper.showErrorToast(editFragment.getHostActivity(), editFragment.tipToast, info.getCode());
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();

		// 显示对话框
		editFragment.showSubmitDialog();
	}
}
