/*
 * Shows the detail page of one supply product and lets the user favorite it. onCreate reads the
 * url and id arguments and prepares an image loader with a default bitmap. initViews binds every
 * view by resource name and ends in showLoading, which hides the content and starts a background
 * GoodsDetailLoadRunnable. parseGoods and showRetryState turn a response or a state code into
 * visible content or a retry screen; they change views, so they must run on the UI thread.
 * showCollectDialog and parseCollectResult cover the favorite request, and most methods check
 * getBaseActivity() for null so they do nothing once the fragment has no activity.
 */
package com.rennevan.hangye.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevan.hangye.BaseFragment;
import com.rennevan.hangye.activity.ShowPicActivity;
import com.rennevan.hangye.adapter.ListBySupplyPicAdapter;
import com.rennevan.hangye.common.JsonUtil;
import com.rennevan.hangye.common.UserPrefs;
import com.rennevan.hangye.entity.ListItem;
import com.rennevan.hangye.entity.Product;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.entity.ResultStatus;
import com.rennevan.hangye.util.ImageLoader;
import com.rennevan.hangye.util.ImageMode;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.util.UpdateUtils;

import java.util.List;

public class GoodsDetailFragment extends BaseFragment {

    /**
     * Reused between messages: ResourceUtil.showToast receives the current toast and its return
     * value is stored back here.
     */
    Toast errorToast;
    Toast tipToast;

    /**
     * Built lazily by showCollectDialog on first use and then reused for every later favorite
     * request.
     */
    ProgressDialog progressDialog;

    GoodsDetailFavoriteTask callback;

    ViewPager picPager;

    LinearLayout picLayout;

    ImageView iconImage;

    ViewGroup loadingRetryLayout;
    ViewGroup loadingLayout;
    ImageView loadingImage;

    ScrollView scrollView;

    /**
     * userInfo对象
     */
    UserPrefs userInfo;
    ImageLoader imageLoader;
    /**
     * Both values come from the fragment arguments in onCreate; a missing id key makes goodsId 0,
     * the Bundle default.
     */
    String url;
    int goodsId;

    /**
     * Null until parseGoods gets a status code of 0 together with a product object.
     */
    Product goods;

    TextView subtitleText;

    TextView addressText;

    TextView shopText;

    TextView descText;

    TextView priceText;

    /**
     * The handler and click listener are both built with this fragment, so they share its fields
     * and views.
     */
    Handler handler = new GoodsDetailHandler(this);

    /**
     * One listener instance serves five buttons: back, favorite, order, GPS and call.
     */
    private View.OnClickListener clickListener = new GoodsDetailClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is found by name at runtime, like every view below, and is set in onCreate
        // before any view exists.
        setLayoutId(ResourceUtil.getResourceId(getBaseActivity(), "detail_goods", "layout"));

        // getArguments() must be non-null here, or onCreate throws.
        url = getArguments().getString("url");
        goodsId = getArguments().getInt("id");
        userInfo = getBaseActivity().getApp().getUserPrefs();

        imageLoader = new ImageLoader(getBaseActivity());
        imageLoader.setImageMode(ImageMode.CORRECT);
        // Decoded once; parseGoods shows this bitmap when the single picture has an empty URL.
        imageLoader.setDefaultBitmap(BitmapFactory.decodeResource(getResources(), ResourceUtil.getResourceId(
                getBaseActivity(),
                "big_default_img",
                "drawable")));

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (needInit()) {
            initLayout();
        }
    }

    @Override
    public final void initViews(ViewGroup view) {
        super.initViews(view);

        picPager = (ViewPager) view.findViewById(ResourceUtil.
                getResourceId(getBaseActivity(), "vp_pic", "id"));
        picLayout = (LinearLayout) view.findViewById(ResourceUtil.
                getResourceId(getBaseActivity(), "ll_pic", "id"));
        iconImage = (ImageView) view.findViewById(ResourceUtil.
                getResourceId(getBaseActivity(), "iv_icon", "id"));

        view.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "btn_left", "id")).
                setOnClickListener(clickListener);

        /**
         * 收藏按钮
         */
        View btnFav = view.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "btn_right", "id"));
        btnFav.setOnClickListener(clickListener);
        // The right-hand header button acts as the favorite button and gets the collection
        // drawable as its background.
        btnFav.setBackgroundResource(ResourceUtil.getResourceId(getBaseActivity(), "btn_collection",
                "drawable"));

        TextView title = (TextView) view.findViewById(ResourceUtil.
                getResourceId(getBaseActivity(), "tv_title", "id"));
        title.setText("供应");

        view.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "btn_order", "id")).
                setOnClickListener(clickListener);
        view.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "btn_gps", "id")).
                setOnClickListener(clickListener);
        view.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "btn_call", "id")).
                setOnClickListener(clickListener);


        loadingRetryLayout = (ViewGroup) view.findViewById(ResourceUtil.
                getResourceId(getBaseActivity(), "il_loading_retry", "id"));
        loadingLayout = (ViewGroup) view.findViewById(ResourceUtil.
                getResourceId(getBaseActivity(), "il_loading", "id"));
        // The spinner image is searched inside the loading layout, not the whole root view.
        loadingImage = (ImageView) loadingLayout.findViewById(ResourceUtil.
                getResourceId(getBaseActivity(), "iv_loading", "id"));

        scrollView = (ScrollView) view.findViewById(ResourceUtil.
                getResourceId(getBaseActivity(), "sv_container", "id"));

        subtitleText = (TextView) view.findViewById(ResourceUtil.
                getResourceId(getBaseActivity(), "tv_title2", "id"));

        addressText = (TextView) view.findViewById(ResourceUtil.
                getResourceId(getBaseActivity(), "tv_address", "id"));

        descText = (TextView) view.findViewById(ResourceUtil.
                getResourceId(getBaseActivity(), "tv_desc", "id"));

        priceText = (TextView) view.findViewById(ResourceUtil.
                getResourceId(getBaseActivity(), "tv_price", "id"));

        shopText = (TextView) view.findViewById(ResourceUtil.
                getResourceId(getBaseActivity(), "tv_shop", "id"));

        // Tapping the retry screen hands control to the refresh listener to load again.
        loadingRetryLayout.setOnClickListener(new GoodsDetailRefreshListener(this));
        // Both overlays start hidden; showLoading then shows only the loading one.
        loadingLayout.setVisibility(View.GONE);
        loadingRetryLayout.setVisibility(View.GONE);
        showLoading();
    }

    /**
     * Each call starts a new thread, so calling it again while a load is running starts a second
     * request.
     */
    final void showLoading() {
        scrollView.setVisibility(View.GONE);
        loadingRetryLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        // Both picture containers stay hidden here; parseGoods shows at most one of them, and
        // neither when there are no pictures.
        picPager.setVisibility(View.GONE);
        picLayout.setVisibility(View.GONE);

        loadingImage.startAnimation(UpdateUtils.createSpinAnimation(getBaseActivity()));
        new Thread(new GoodsDetailLoadRunnable(this)).start();
    }

    /**
     * 解析商品详细并填充界面，返回1=成功，0=错误，-1=失败
     */
    int parseGoods(ResponseInfo info) {
        int result = 0;
        Log.i("XFMain", "ceshi---->" + info.getContent());
        Object[] objects = JsonUtil.parseSellDetail(info.getContent());
        if (objects != null && objects[0] != null) {
            if (((ResultStatus) objects[0]).getCode() == 0) {
                if (objects[1] != null) {
                    goods = (Product) objects[1];
                    List list = goods.getPics();
                    // Example: 3 pictures go into the swipeable pager, 1 picture goes into the
                    // single icon, and 0 pictures leave both hidden. getPics() must not return
                    // null.
                    if (list.size() > 1) {
                        picPager.setVisibility(View.VISIBLE);
                        picLayout.setVisibility(View.GONE);
                        if (getBaseActivity() == null) {
                            return result;
                        }
                        picPager.setAdapter(new ListBySupplyPicAdapter(getBaseActivity(), list, imageLoader,
                                new GoodsDetailCategoryListener(this)));
                    } else if (list.size() == 1) {
                        picPager.setVisibility(View.GONE);
                        picLayout.setVisibility(View.VISIBLE);
                        imageLoader.bindThread(Thread.currentThread());
                        if (!TextUtils.isEmpty(((ListItem) list.get(0)).getPic())) {
                            imageLoader.loadImage(((ListItem) list.get(0)).getPic(), iconImage);
                        } else {
                            iconImage.setImageBitmap(imageLoader.getDefaultBitmap());
                        }
                        // Tapping the single icon passes the whole list to the listener.
                        iconImage.setOnClickListener(new GoodsDetailFirstItemListener(this, list));
                    }
                    addressText.setText("地址：" + goods.getSupplier().getAddress());
                    descText.setText(goods.getContent());
                    // SPANNABLE makes getText() return a Spannable, which the cast on the next
                    // line relies on.
                    priceText.setText("单价:" + goods.getPrice() + "元", TextView.BufferType.SPANNABLE);
                    Spannable text = (Spannable) priceText.getText();
                    // Without an activity, the shop and subtitle texts are left unset but the
                    // result is still 1. The red span starts after the three-character prefix
                    // "单价:". For a price of 25.5 it covers indexes 3 to 7, which is "25.5", and
                    // leaves the trailing "元" uncolored.
                    if (getBaseActivity() == null) {
                        result = 1;
                    } else {
                        // 价格数字标红
                        text.setSpan(new ForegroundColorSpan(getBaseActivity().getResources()
                                .getColor(ResourceUtil.getResourceId(getBaseActivity(), "my_red", "color"))), 3,
                                String.valueOf(goods.getPrice()).length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        shopText.setText("供应者：" + goods.getSupplier().getName());
                        subtitleText.setText(goods.getTitle());
                        result = 1;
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
     * 加载失败时显示重试界面，0=错误，-1=无数据
     */
    void showRetryState(int state) {
        if (getBaseActivity() != null) {
            int messageId;
            if (state == 0) {
                messageId = ResourceUtil.getResourceId(getBaseActivity(), "loading_retry_error", "string");
            } else {
                if (state != -1) {
                    return;
                }
                messageId = ResourceUtil.getResourceId(getBaseActivity(), "loading_retry_nodata", "string");
            }
            scrollView.setVisibility(View.GONE);
            loadingRetryLayout.setVisibility(View.VISIBLE);
            // The retry title is only set when the string lookup did not yield -1 and the activity
            // is still attached.
            if (messageId != -1 && getBaseActivity() != null) {
                ((TextView) loadingRetryLayout.findViewById(ResourceUtil.getResourceId(getBaseActivity(),
                        "tv_loading_retry_title", "id"))).setText(getString(messageId));
            }
        }
    }

    /**
     * Opens the full-size picture screen and passes the image address as the "src" extra.
     */
    void showPic(String src) {
        if (getBaseActivity() != null) {
            startActivity(new Intent(getBaseActivity(), ShowPicActivity.class).putExtra("src", src));
        }
    }

    /**
     * 解析收藏结果，失败时提示错误信息
     */
    int parseCollectResult(ResponseInfo info) {
        int result = 0;
        ResultStatus resultStatus = JsonUtil.parseStatus(info.getContent());
        if (resultStatus != null) {
            if (resultStatus.getCode() == 0) {
                result = 1;
            } else if (getBaseActivity() != null) {
                errorToast = ResourceUtil.showToast(getBaseActivity(), errorToast, resultStatus.getMessage());
            }
        }
        return result;
    }

    /**
     * If the dialog does not exist yet and there is no activity, nothing is shown. Touching
     * outside cannot dismiss it, but the back key can still cancel it, which triggers
     * GoodsDetailCancelListener.
     */
    void showCollectDialog() {
        if (progressDialog == null) {
            if (getBaseActivity() == null) {
                return;
            }
            progressDialog = new ProgressDialog(getBaseActivity());
            progressDialog.setMessage("正在收藏...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setOnCancelListener(new GoodsDetailCancelListener(this));
        }
        if (progressDialog != null) {
            progressDialog.show();
        }
    }
}
