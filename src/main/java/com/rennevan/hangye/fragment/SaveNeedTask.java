/*
 * Saves a need in the background. onPreExecute shows the submit dialog. doInBackground reads the
 * fragment's text fields and spinners into form pairs and posts them to the first execute
 * argument. onPostExecute cancels the progress dialog, parses the reply, and on success sets a
 * refresh flag and pops the back stack.
 */
package com.rennevan.hangye.fragment;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.entity.Catalog;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class SaveNeedTask extends AsyncTask {
	public SaveNeedTask(EditMyNeedFragment fragment) {
		this.fragment = fragment;
	}

	protected final Object doInBackground(Object... params) {
		String[] urls = (String[]) params;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("user_id", new StringBuilder(
				String.valueOf(this.fragment.session.getUser().getId()))
				.toString()));
		nameValuePairs.add(new BasicNameValuePair("name",
				this.fragment.titleText.getText().toString().trim()));
		nameValuePairs.add(new BasicNameValuePair("nums",
				this.fragment.numsText.getText().toString().trim()));

		nameValuePairs.add(new BasicNameValuePair("price", this.fragment.priceText
				.getText().toString().trim()));
		// Spinner position 0 is a placeholder, so the category list index is position minus one;
		// position 3 picks parentCategories.get(2), and position 0 sends "0".
		if (this.fragment.parentCatalogSpinner.getSelectedItemPosition() != 0)
			nameValuePairs.add(new BasicNameValuePair("p_catalog_id",
					new StringBuilder(
							String.valueOf((this.fragment.parentCategories
									.get(this.fragment.parentCatalogSpinner
											.getSelectedItemPosition() - 1))
									.getId())).toString()));
		else
			nameValuePairs.add(new BasicNameValuePair("p_catalog_id", "0"));
		// The child list is picked by the parent spinner position minus one, then indexed by the
		// sub spinner position minus one; parent 2 and sub 1 give childCategories.get(1).get(0).
		if (this.fragment.subCatalogSpinner.getSelectedItemPosition() != 0)
			nameValuePairs
					.add(new BasicNameValuePair(
							"s_catalog_id",
							new StringBuilder(
									String.valueOf(((Catalog) ((List<?>) this.fragment.childCategories
											.get(this.fragment.parentCatalogSpinner
													.getSelectedItemPosition() - 1))
											.get(this.fragment.subCatalogSpinner
													.getSelectedItemPosition() - 1))
											.getId())).toString()));
		else {
			nameValuePairs.add(new BasicNameValuePair("s_catalog_id", "0"));
		}
		nameValuePairs.add(new BasicNameValuePair("description",
				this.fragment.contentText.getText().toString().trim()));

		// An id is sent only when the fragment holds existing info, so a new need is posted
		// without one.
		if (this.fragment.info != null)
			nameValuePairs.add(new BasicNameValuePair("id",
					new StringBuilder(String.valueOf(this.fragment.info.getId()))
							.toString()));
		nameValuePairs.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(),
				MainApp.getChannelId()));

		ResponseInfo ri = null;
		// With no host activity no request is made and null is returned, which onPostExecute
		// reports as a save failure.
		if (this.fragment.getHostActivity() != null) {
			this.fragment.getHostActivity();
			ri = HttpHelper.post(urls[0],
					nameValuePairs);
		}
		return ri;
	}

	protected final void onCancelled() {
		super.onCancelled();
	}

	protected final void onPostExecute(Object result) {
		ResponseInfo ri = (ResponseInfo) result;
		super.onPostExecute(ri);
		int successful = 0;
		// The progress dialog is cancelled before any result check, so it closes on failure as
		// well as success.
		this.fragment.progressDialog.cancel();
		if (ri == null) {
			if (this.fragment.getHostActivity() != null)
				this.fragment.errorToast = ResourceUtil.showToastMessage(this.fragment
						.getHostActivity(), this.fragment.errorToast, "保存失败");
		} else {
			if (!TextUtils.isEmpty(ri.getData())) {
				// successful stays 0 when the reply data is empty, so only a parsed 1 counts as
				// saved.
				successful = EditMyNeedFragment.parseSubmitResult(this.fragment, ri);
			}
			if (successful == 1) {
				// On success with no host activity the method returns here, skipping the code
				// toast below.
				if (this.fragment.getHostActivity() == null) {
					return;
				}
				this.fragment.errorToast = ResourceUtil.showToastMessage(this.fragment
						.getHostActivity(), this.fragment.errorToast, "保存成功");
				// Sets an "isRefresh" flag through the fragment's editor before popping back.
				this.fragment.getEditor().putBoolean("isRefresh", true);
				this.fragment.getHostActivity().getSupportFragmentManager()
						.popBackStack();
			}
			// This runs after a successful save too, so the code-based toast can follow the
			// success message.
			if (this.fragment.getHostActivity() != null)
				this.fragment.toast = HttpHelper.showErrorToast(this.fragment.getHostActivity(),
						this.fragment.toast, ri.getCode());
		}
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		EditMyNeedFragment.showSubmitDialog(this.fragment);
	}
	
	final EditMyNeedFragment fragment;
}
