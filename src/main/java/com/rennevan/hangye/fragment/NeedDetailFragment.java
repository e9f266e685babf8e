/*
 * Loads and shows one NeedInfo entry. initView binds the views and calls showLoading, which shows
 * a spinner and runs NeedDetailLoadRunnable on a new thread. The static setResultData fills the
 * labels from the parsed response and colours the numbers red, while showRetryView swaps the
 * content for a retry message. parseCollectResult reads the status of a collect request, shown
 * under one reused ProgressDialog. The entry's url and id come from the fragment arguments.
 */
package com.rennevan.hangye.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevan.hangye.BaseFragment;
import com.rennevan.hangye.common.JsonUtil;
import com.rennevan.hangye.common.UserPrefs;
import com.rennevan.hangye.entity.NeedInfo;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.entity.ResultStatus;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.util.UpdateUtils;

public class NeedDetailFragment extends BaseFragment {
	ViewGroup loadingLayout;
	ViewGroup retryLayout;
	ScrollView scrollView;
	TextView titleText;
	TextView dateText;
	TextView priceText;
	TextView numText;
	TextView totalPriceText;
	TextView descText;
	TextView shopText;
	TextView addressText;
	ImageView loadingIcon;

	/**
	 * Both read from the fragment arguments in onCreate.
	 */
	int id;
	String url;
	/**
	 * Set by setResultData from a successful response.
	 */
	NeedInfo detail;
	UserPrefs detailService;
	ProgressDialog collectDialog;
	NeedFavoriteTask loadTask;
	Toast retryToast;
	Toast toast;

	private View.OnClickListener clickListener = new NeedDetailClickListener(this);
	Handler handler = new NeedDetailHandler(this);

	/**
	 * Shows the loaded detail.
	 * Returns 1 on success, 0 when nothing could be parsed and -1 when there is no data.
	 */
	static int setResultData(NeedDetailFragment fragment, ResponseInfo info) {
		// Starts at 1 and is only ever changed to 0 or -1, so a host that detaches part-way still
		// returns 1 with later labels unset.
		int result = 1;
		// parsed[0] is the ResultStatus and parsed[1] the NeedInfo. A null array or status gives
		// 0; a non-zero code or missing detail gives -1.
		Object[] parsed = JsonUtil.parseNeedDetail(info.getContent());
		if (parsed != null && parsed[0] != null) {
			if (((ResultStatus) parsed[0]).getCode() == 0) {
				if (parsed[1] != null) {
					fragment.detail = (NeedInfo) parsed[1];
					// Sets views directly, so this must run on the main thread.
					fragment.addressText.setText("地址：" + fragment.detail.getShop().getAddress());
					fragment.descText.setText(fragment.detail.getDescription());
					fragment.priceText.setText("单价:" + fragment.detail.getPrice() + "元",
							TextView.BufferType.SPANNABLE);
					// The price label has a 3-character prefix, so the red span starts at 3 and
					// covers the price digits. For example, a price of 12.5 is coloured from 3 to
					// 7.
					Spannable text = (Spannable) fragment.priceText.getText();
					if (fragment.getHostActivity() != null) {
						text.setSpan(new ForegroundColorSpan(fragment.getHostActivity().getResources()
								.getColor(ResourceUtil.getResId(fragment.getHostActivity(), "my_red", "color"))), 3,
								String.valueOf(fragment.detail.getPrice()).length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						fragment.shopText.setText("供应者：" + fragment.detail.getShop().getName());
						fragment.titleText.setText(fragment.detail.getTitle());
						fragment.numText.setText("求购数量：" + fragment.detail.getNum() + "个",
								TextView.BufferType.SPANNABLE);
						// The quantity label's prefix is 5 characters, so its span runs from 5; a
						// quantity of 20 is coloured from 5 to 7.
						if (fragment.getHostActivity() != null) {
							((Spannable) fragment.numText.getText())
									.setSpan(new ForegroundColorSpan(fragment.getHostActivity().getResources()
									.getColor(ResourceUtil.getResId(fragment.getHostActivity(), "my_red", "color"))), 5,
									String.valueOf(fragment.detail.getNum()).length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							// Reduces the full timestamp to a date only.
							fragment.dateText.setText(ResourceUtil.formatDate(fragment.detail.getDate(),
									"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
							// The total is price times quantity with two decimals. For example,
							// 2.5 and 4 give 10.00, coloured from 3 to 8 after the 3-character
							// prefix.
							String totalPrice = String.format("%.2f",
									Float.valueOf(fragment.detail.getPrice()
											* Integer.valueOf(fragment.detail.getNum()).intValue()));
							fragment.totalPriceText.setText("总价：" + totalPrice + "元",
									TextView.BufferType.SPANNABLE);
							if (fragment.getHostActivity() != null) {
								((Spannable) fragment.totalPriceText.getText())
										.setSpan(new ForegroundColorSpan(fragment.getHostActivity().getResources()
										.getColor(ResourceUtil.getResId(fragment.getHostActivity(), "my_red", "color"))), 3,
										String.valueOf(totalPrice).length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								result = 1;
							}
						}
					}
				} else {
					result = -1;
				}
			} else {
				result = -1;
			}
		} else {
			result = 0;
		}
		return result;
	}

	/**
	 * Only code 0 (error) and -1 (no data) are handled; any other code returns with the view
	 * unchanged. For both, the scroll view is hidden and the retry layout shows the matching
	 * title.
	 */
	static void showRetryView(NeedDetailFragment fragment, int code) {
		if (fragment.getHostActivity() != null) {
			int titleId;
			if (code == 0) {
				titleId = ResourceUtil.getResId(fragment.getHostActivity(), "loading_retry_error", "string");
			} else {
				if (code != -1) {
					return;
				}
				titleId = ResourceUtil.getResId(fragment.getHostActivity(), "loading_retry_nodata", "string");
			}
			fragment.scrollView.setVisibility(View.GONE);
			fragment.retryLayout.setVisibility(View.VISIBLE);
			if (titleId != -1 && fragment.getHostActivity() != null) {
				((TextView) fragment.retryLayout.findViewById(ResourceUtil.getResId(fragment.getHostActivity(),
						"tv_loading_retry_title", "id"))).setText(fragment.getString(titleId));
			}
		}
	}

	/**
	 * Returns 1 only for a status code of 0. A status that parses with a non-zero code gives 0 and
	 * shows the server message in the reused toast; an unparsable one gives 0 silently.
	 */
	static int parseCollectResult(NeedDetailFragment fragment, ResponseInfo info) {
		int result = 0;
		ResultStatus status = JsonUtil.parseStatus(info.getContent());
		if (status != null) {
			if (status.getCode() == 0) {
				result = 1;
			} else if (fragment.getHostActivity() != null) {
				fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(),
						fragment.toast, status.getMessage());
			}
		}
		return result;
	}

	/**
	 * Hides content and retry behind the loading view. The spinner and load thread start only
	 * while a host is attached; without one, the loading view stays up with nothing running.
	 */
	final void showLoading() {
		scrollView.setVisibility(View.GONE);
		retryLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		if (getHostActivity() != null) {
			loadingIcon.startAnimation(UpdateUtils.createSpinAnimation(getHostActivity()));
			(new Thread(new NeedDetailLoadRunnable(this))).start();
		}
	}

	/**
	 * Builds the collect dialog once and reuses it; outside touches don't dismiss it, and
	 * cancelling runs NeedDetailCancelListener.
	 */
	static void showCollectDialog(NeedDetailFragment fragment) {
		if (fragment.collectDialog == null) {
			if (fragment.getHostActivity() == null) {
				return;
			}
			fragment.collectDialog = new ProgressDialog(fragment.getHostActivity());
			fragment.collectDialog.setMessage("正在收藏...");
			fragment.collectDialog.setCanceledOnTouchOutside(false);
			fragment.collectDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			fragment.collectDialog.setOnCancelListener(new NeedDetailCancelListener(fragment));
		}
		if (fragment.collectDialog != null) {
			fragment.collectDialog.show();
		}
	}

	@Override
	public void onCreate(Bundle arguments) {
		super.onCreate(arguments);
		setLayoutId(ResourceUtil.getResId(getHostActivity(), "detail_need", "layout"));
		// Requires arguments carrying "url" and "id"; Bundle.getInt gives 0 when id is absent.
		url = getArguments().getString("url");
		id = getArguments().getInt("id");
		detailService = getHostActivity().getApp().getUserPrefs();
	}

	@Override
	public final void initView(ViewGroup listActivity) {
		super.initView(listActivity);
		listActivity.findViewById(
				ResourceUtil.getResId(getHostActivity(), "btn_left", "id")).setOnClickListener(
				clickListener);
		View collectionButton = listActivity.findViewById(ResourceUtil.getResId(
				getHostActivity(), "btn_right", "id"));
		// btn_right becomes the collect button, and it shares one click listener with the back,
		// order, gps and call buttons.
		collectionButton.setOnClickListener(clickListener);
		collectionButton.setBackgroundResource(ResourceUtil.getResId(
				getHostActivity(), "btn_collection", "drawable"));
		((TextView) listActivity.findViewById(ResourceUtil.getResId(
				getHostActivity(), "tv_title", "id"))).setText("求购");
		listActivity.findViewById(
				ResourceUtil.getResId(getHostActivity(), "btn_order", "id")).setOnClickListener(
				clickListener);
		listActivity.findViewById(
				ResourceUtil.getResId(getHostActivity(), "btn_gps", "id")).setOnClickListener(
				clickListener);
		listActivity.findViewById(
				ResourceUtil.getResId(getHostActivity(), "btn_call", "id")).setOnClickListener(
				clickListener);
		retryLayout = (ViewGroup) listActivity.findViewById(ResourceUtil
				.getResId(getHostActivity(), "il_loading_retry", "id"));
		loadingLayout = (ViewGroup) listActivity.findViewById(ResourceUtil
				.getResId(getHostActivity(), "il_loading", "id"));
		loadingIcon = (ImageView) loadingLayout.findViewById(ResourceUtil
				.getResId(getHostActivity(), "iv_loading", "id"));
		scrollView = (ScrollView) listActivity.findViewById(ResourceUtil
				.getResId(getHostActivity(), "sv_container", "id"));
		titleText = (TextView) listActivity.findViewById(ResourceUtil
				.getResId(getHostActivity(), "tv_title2", "id"));
		dateText = (TextView) listActivity.findViewById(ResourceUtil
				.getResId(getHostActivity(), "tv_date", "id"));
		priceText = (TextView) listActivity.findViewById(ResourceUtil
				.getResId(getHostActivity(), "tv_price", "id"));
		numText = (TextView) listActivity.findViewById(ResourceUtil
				.getResId(getHostActivity(), "tv_num", "id"));
		totalPriceText = (TextView) listActivity.findViewById(ResourceUtil
				.getResId(getHostActivity(), "tv_totalprice", "id"));
		descText = (TextView) listActivity.findViewById(ResourceUtil
				.getResId(getHostActivity(), "tv_desc", "id"));
		shopText = (TextView) listActivity.findViewById(ResourceUtil
				.getResId(getHostActivity(), "tv_shop", "id"));
		addressText = (TextView) listActivity.findViewById(ResourceUtil
				.getResId(getHostActivity(), "tv_address", "id"));
		// Tapping the retry layout reloads through NeedDetailReloadListener.
		retryLayout.setOnClickListener(new NeedDetailReloadListener(this));
		loadingLayout.setVisibility(View.GONE);
		retryLayout.setVisibility(View.GONE);
		showLoading();
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		if (needsInit()) {
			init();
		}
	}
}
