/*
 * Routes each click on the shop detail screen by comparing the clicked view's id with ids looked
 * up by resource name. It reads and updates state held on the fragment: currentTab (3 is the
 * message form, 4 the message list), the tab views and their page states, messageCount, pageNumber
 * for the gender buttons, the shared toast and the running tasks. A branch switches tabs in place,
 * opens another fragment through the host activity, starts an Intent or a call, or launches
 * FavoriteTask or MessageSubmitTask. Many branches first hide the soft keyboard when a view holds
 * focus.
 */
package com.rennevan.hangye.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.rennevan.hangye.config2.ApiUrls;
import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.entity.PageState;
import com.rennevan.hangye.util.CallUtil;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.view.PullRefreshListView;

final class ShopDetailClickListener implements View.OnClickListener {

	final ShopDetailFragment fragment;

	ShopDetailClickListener(ShopDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// Back stays inside the fragment when the message list is open, and leaves the screen from
		// any other tab.
		if (v.getId() == ResourceUtil.getResourceId(fragment.getHostActivity(), "btn_left", "id")) {
			// 在留言列表页时回到留言页，否则关闭页面
			if (fragment.currentTab == 4) {
				fragment.getTabView(fragment.currentTab).setVisibility(View.GONE);
				fragment.getTabView(3)
						.setVisibility(View.VISIBLE);
				
				// The form's message tip reflects the list's total; it is rebound only when the
				// list's page state reports a total different from the cached messageCount, which
				// is then updated.
				if (fragment.messageCount != ((PageState) fragment.tabStates.get(4)).getTotalCount()) {
					fragment.messageCount = ((PageState) fragment.tabStates.get(
							4)).getTotalCount();
					fragment.bindMessageTip((ViewGroup) fragment.tabViews.get(3));
				}
				
				// currentTab must match the visible tab, since the next back press and the message
				// tip branch both read it.
				fragment.currentTab = 3;
			} else {
				// 隐藏软键盘，关闭页面
				if (fragment.currentTab == 3
						&& fragment.getHostActivity().getCurrentFocus() != null) {
					// The keyboard is hidden here only when leaving from tab 3, the tab whose view
					// holds the form's text fields.
					fragment.inputMethodManager
							.hideSoftInputFromWindow(fragment.getHostActivity()
									.getCurrentFocus().getWindowToken(), 0);
				}
				// 从返回栈去掉该fragment
				fragment.getHostActivity().getSupportFragmentManager().popBackStack();
			}
		} else if (v.getId() == ResourceUtil.getResourceId(fragment.getHostActivity(), "btn_right", "id")) {
			// Adding a favorite needs a network and a logged-in user; a logged-in user is one
			// whose stored account passes the phone-number check.
			if (!NetworkUtil.isNetworkAvailable(fragment.getHostActivity())) {
				fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast,
						fragment.getResources()
								.getString(ResourceUtil.getResourceId(fragment.getHostActivity(), "error_1", "string")));
			} else if (ResourceUtil.isPhoneNumber((fragment.userInfo.loadUser().getAccount()))) {
				// The task is kept on the fragment in dataLoader and receives the like-add URL as
				// its single argument.
				fragment.dataLoader = new FavoriteTask(fragment);
				fragment.dataLoader.execute(new String[] { ApiUrls.likeAddUrl });
			} else {
				if (fragment.currentTab == 3
						&& fragment.getHostActivity().getCurrentFocus() != null) {
					fragment.inputMethodManager
							.hideSoftInputFromWindow(fragment.getHostActivity()
									.getCurrentFocus().getWindowToken(), 0);
				}
				// Without a login, a toast is shown and the login fragment is opened with an empty
				// argument bundle.
				fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast,
						fragment.getString(ResourceUtil.getResourceId(fragment.getHostActivity(),
								"error_7", "string")));
				LoginFragment fragmentLogin = new LoginFragment();
				Bundle bd = new Bundle();
				fragmentLogin.setArguments(bd);
				fragment.getHostActivity().showFragment((Fragment) fragmentLogin);
			}
		} else if (v.getId() == ResourceUtil.getResourceId(fragment.getHostActivity(), "btn_download_app",
				"id")) {
			// 首先隐藏软键盘
			if (fragment.currentTab == 3
					&& fragment.getHostActivity().getCurrentFocus() != null) {
				fragment.inputMethodManager
						.hideSoftInputFromWindow(fragment.getHostActivity()
								.getCurrentFocus().getWindowToken(), 0);
			}

			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			// The download URL is opened with ACTION_VIEW, so whichever app handles that URI takes
			// over.
			Uri downloadUri = Uri.parse(fragment.shopInfo.getDownloadUrl());
			intent.setData(downloadUri);
			fragment.getHostActivity().startActivity(intent);
		} else if (v.getId() == ResourceUtil.getResourceId(fragment.getHostActivity(), "btn_call", "id")) {
			// Empty, badly formatted and valid numbers each get their own toast; only a number
			// that passes the phone-number check is dialed through CallUtil.
			if (!TextUtils.isEmpty(fragment.shopInfo.getPhone())) {
				// 验证电话号码格式
				if (!ResourceUtil.isPhoneNumber(fragment.shopInfo.getPhone())) {
					fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast,
							"号码格式不正确");
				} else {
					// 首先隐藏软键盘
					if (fragment.currentTab == 3
							&& fragment.getHostActivity().getCurrentFocus() != null) {
						fragment.inputMethodManager
								.hideSoftInputFromWindow(fragment.getHostActivity()
										.getCurrentFocus().getWindowToken(), 0);
					}
					
					fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast,
							"正在拨打电话...");
					CallUtil.call(fragment.getHostActivity(), fragment.shopInfo.getPhone());
				}
			} else {
				fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast,
						"电话号码无效");
			}
		} else if (v.getId() == ResourceUtil.getResourceId(fragment.getHostActivity(), "btn_gps", "id")) {
			// The map needs a network and a usable location; a zero longitude or latitude, or an
			// empty address, counts as no location.
			if (!NetworkUtil.isNetworkAvailable(fragment.getHostActivity())) {
				fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast,
						fragment.getString(ResourceUtil.getResourceId(fragment.getHostActivity(),
								"error_1", "string")));
			} else if (fragment.shopInfo.getLongitude() == 0
					|| fragment.shopInfo.getLatitude() == 0
					|| TextUtils.isEmpty(fragment.shopInfo.getAddress())) {
				fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast,
						"地理位置无效");
			} else {
				GpsMapFragment fragmentGps = new GpsMapFragment();
				Bundle bd = new Bundle();
				// GpsMapFragment receives the coordinates as floats and the address as a string,
				// under the keys longitude, latitude and address.
				bd.putFloat("longitude", fragment.shopInfo.getLongitude());
				bd.putFloat("latitude", fragment.shopInfo.getLatitude());
				bd.putString("address", fragment.shopInfo.getAddress());
				fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast,
						"正在加载地图...");
				fragmentGps.setArguments(bd);
				fragment.getHostActivity().showFragment((Fragment) fragmentGps);
			}
		} else if (v.getId() == ResourceUtil.getResourceId(fragment.getHostActivity(), "tv_shopdesc",
				"id")) {
			// The description and business scope branches open the same SimpleInfoDetail fragment,
			// passing the text under content and a fixed title under title.
			SimpleInfoDetail fragmentSimple = new SimpleInfoDetail();
			Bundle bd = new Bundle();
			bd.putString("content", fragment.shopInfo.getDescription());
			bd.putString("title", "商家简介");
			fragmentSimple.setArguments(bd);
			fragment.getHostActivity().showFragment((Fragment) fragmentSimple);
		} else if (v
				.getId() == ResourceUtil.getResourceId(fragment.getHostActivity(), "tv_around", "id")) {
			SimpleInfoDetail fragmentSimple = new SimpleInfoDetail();
			Bundle bd = new Bundle();
			bd.putString("content", fragment.shopInfo.getBusinessScope());
			bd.putString("title", "经营范围");
			fragmentSimple.setArguments(bd);
			fragment.getHostActivity().showFragment((Fragment) fragmentSimple);
		} else if (v
				.getId() == ResourceUtil.getResourceId(fragment.getHostActivity(), "tv_msg_tip", "id")) {
			// Tapping the message tip while the list is already open does nothing.
			if (fragment.currentTab != 4) {
				ViewGroup tabCommentView = (ViewGroup) fragment.tabViews.get(
						4);
				// The first time, the list tab view is attached to contentContainer, filling it
				// and centered. On later visits the existing list is refreshed instead.
				if (tabCommentView == null) {
					// 初始化视图并附加到内容容器
					FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT,
							FrameLayout.LayoutParams.MATCH_PARENT);
					contentParams.gravity = Gravity.CENTER;

					fragment.contentContainer.addView(fragment.getTabView(
							4), contentParams);
				} else {
					// The list is found inside the stored view by its ptrlv_container id.
					PullRefreshListView listView = (PullRefreshListView) tabCommentView
							.findViewById(ResourceUtil.getResourceId(fragment.getHostActivity(),
									"ptrlv_container", "id"));
					// 视图已存在时重新刷新列表
					listView.refresh();
				}

				// 隐藏软键盘
				if (fragment.getHostActivity().getCurrentFocus() != null) {
					fragment.inputMethodManager
							.hideSoftInputFromWindow(fragment.getHostActivity()
									.getCurrentFocus().getWindowToken(), 0);
				}
				
				// 隐藏之前标签
				fragment.getTabView(fragment.currentTab).setVisibility(View.GONE);

				// 切换到新标签
				fragment.getTabView(4).setVisibility(View.VISIBLE);
				// The old tab is found through currentTab, so currentTab is updated only after the
				// old tab is hidden.
				fragment.currentTab = 4;
			}
		} else if (v.getId() == ResourceUtil.getResourceId(fragment.getHostActivity(), "btn_post", "id")) {
			// Posting a message needs a network and a logged-in user. The form fields are then
			// checked in order: name, phone present, phone format, content. The first failing
			// check shows its toast and stops.
			if (NetworkUtil.isNetworkAvailable(fragment.getHostActivity())) {
				// 非登录状态提示登录
				if (!ResourceUtil.isPhoneNumber((fragment.userInfo.loadUser().getAccount()))) {
					if (fragment.getHostActivity().getCurrentFocus() != null) {
						fragment.inputMethodManager
								.hideSoftInputFromWindow(fragment.getHostActivity()
										.getCurrentFocus().getWindowToken(), 0);
					}

					fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast,
							fragment.getString(ResourceUtil.getResourceId(fragment.getHostActivity(),
									"error_7", "string")));
					LoginFragment fragmentLogin = new LoginFragment();
					Bundle bd = new Bundle();
					fragmentLogin.setArguments(bd);
					fragment.getHostActivity().showFragment((Fragment) fragmentLogin);
				} else {
					// The form fields are read from the tab 3 view held in tabViews.
					ViewGroup postView = (ViewGroup) fragment.tabViews.get(
							3);
					final EditText etUsername = (EditText) postView
							.findViewById(ResourceUtil.getResourceId(fragment.getHostActivity(), "et_username",
									"id"));
					final EditText etTel = (EditText) postView
							.findViewById(ResourceUtil.getResourceId(fragment.getHostActivity(), "et_tel", "id"));
					final EditText etContent = (EditText) postView
							.findViewById(ResourceUtil.getResourceId(fragment.getHostActivity(),
									"et_content", "id"));
					if (TextUtils.isEmpty(etUsername.getText().toString())) {
						fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast,
								"请填写姓名");
					} else if (TextUtils.isEmpty(etTel.getText().toString())) {
						fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast,
								"请填写手机号");
					} else if (!ResourceUtil.isPhoneNumber(etTel
							.getText().toString().trim())) {
						fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast,
								"手机号格式不正确");
					} else if (TextUtils.isEmpty(etContent.getText()
							.toString())) {
						fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast,
								"请填写留言内容");
					} else {
						// 首先隐藏软键盘
						if (fragment.getHostActivity().getCurrentFocus() != null) {
							fragment.inputMethodManager
									.hideSoftInputFromWindow(fragment.getHostActivity()
											.getCurrentFocus().getWindowToken(),
											0);
						}

						// The task receives the add-message URL followed by the trimmed name,
						// phone and content, and is kept in the fragment's pageListener field.
						fragment.pageListener = new MessageSubmitTask(fragment);
						fragment.pageListener.execute(new String[] {
								ApiUrls.messageAddUrl, etUsername.getText().toString()
										.trim(),
								etTel.getText().toString().trim(),
								etContent.getText().toString().trim() });

					}
				}
			} else {
				fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast,
						fragment.getResources().getString(
								ResourceUtil.getResourceId(fragment.getHostActivity(), "error_1", "string")));
			}
		} else if (v.getId() == ResourceUtil.getResourceId(fragment.getHostActivity(), "btn_male", "id")) {
			// pageNumber holds the gender choice on the message form, 1 for male and 2 for female.
			// A tap restyles both buttons only when it changes the choice, so tapping the already
			// selected button does nothing.
			if (fragment.pageNumber == 2) {
				ViewGroup postView = (ViewGroup) fragment.tabViews.get(
						3);
				Button btnMale = (Button) postView.findViewById(ResourceUtil
						.getResourceId(fragment.getHostActivity(), "btn_male", "id"));
				btnMale.setBackgroundResource(ResourceUtil.getResourceId(fragment.getHostActivity(),
						"male_seleted", "drawable"));
				btnMale.setTextColor(Color.parseColor("#ffffffff"));

				Button btnFemale = (Button) postView.findViewById(ResourceUtil
						.getResourceId(fragment.getHostActivity(), "btn_female", "id"));
				btnFemale.setBackgroundResource(ResourceUtil.getResourceId(fragment.getHostActivity(),
						"female_unseleted", "drawable"));
				btnFemale.setTextColor(Color.parseColor("#ff4e555e"));

				fragment.pageNumber = 1;
			}
		} else if (v.getId() == ResourceUtil.getResourceId(fragment.getHostActivity(), "btn_female", "id")) {
			// Mirror of the male branch: female gets the selected drawable and white text, and
			// male gets the unselected look.
			if (fragment.pageNumber == 1) {
				ViewGroup postView = (ViewGroup) fragment.tabViews.get(
						3);
				Button btnMale = (Button) postView.findViewById(ResourceUtil
						.getResourceId(fragment.getHostActivity(), "btn_male", "id"));
				btnMale.setBackgroundResource(ResourceUtil.getResourceId(fragment.getHostActivity(),
						"male_unseleted", "drawable"));
				btnMale.setTextColor(Color.parseColor("#ff4e555e"));

				Button btnFemale = (Button) postView.findViewById(ResourceUtil
						.getResourceId(fragment.getHostActivity(), "btn_female", "id"));
				btnFemale.setBackgroundResource(ResourceUtil.getResourceId(fragment.getHostActivity(),
						"female_seleted", "drawable"));
				btnFemale.setTextColor(Color.parseColor("#ffffffff"));

				fragment.pageNumber = 2;
			}
		}
	}
}
