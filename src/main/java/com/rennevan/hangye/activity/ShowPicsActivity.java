/*
 * Picture gallery for one product, picked by the integer "id" extra. onCreate wires the views,
 * gives one click listener to both the back and download buttons, prepares an ImageLoader with a
 * default placeholder, then calls showLoading. showLoading hides the gallery and runs
 * ShowPicsInfoRunnable on a new thread, which fetches the picture data and hands it to
 * responseHandler. Many fields are package-visible because helper classes use them: picId goes
 * into the request, and the page listener reads picDetail and updates currentUrl and countText.
 */
package com.rennevan.hangye.activity;

import android.app.ProgressDialog;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevan.hangye.BaseActivity;
import com.rennevan.hangye.entity.ProductInfo;
import com.rennevan.hangye.task.DownloadFileTask;
import com.rennevan.hangye.util.ImageLoader;
import com.rennevan.hangye.util.ImageMode;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.util.UpdateUtils;

import uk.co.senab.photoview.HackyViewPager;

public class ShowPicsActivity extends BaseActivity {
	// 基本元素
	FrameLayout container;
	FrameLayout topBar;
	FrameLayout bottomBar;
	private Button downloadButton;
	HackyViewPager viewPager;
	TextView countText;
	TextView titleText;
	TextView descText;
	ViewGroup loadingLayout;
	ImageView loadingIcon;
	ViewGroup retryLayout;
	Toast toast;
	ProgressDialog progressDialog;
	// 业务逻辑
	int picId;
	ProductInfo picDetail;
	String imageUrl;
	String currentUrl;
	ImageLoader imageLoader;
	/**
	 * Whether the top and bottom bars are shown; set true in onCreate and flipped by
	 * toggleOverlay.
	 */
	boolean overlayVisible;
	// 下载数据
	DownloadFileTask dataTask;
	// 异步线程
	Handler responseHandler = new ShowPicsResponseHandler(this);

	/**
	 * One runnable instance is shared by every thread that showLoading starts.
	 */
	private Runnable loadInfoTask = new ShowPicsInfoRunnable(this);

	// Event listener
	ViewPager.OnPageChangeListener pageChangeListener = new ShowPicsPageListener(
			this);

	private View.OnClickListener clickListener = new ShowPicsButtonListener(this);

	/**
	 * The top bar, gallery and bottom bar are hidden along with the retry layout, leaving only the
	 * spinner; each call starts another fetch thread.
	 */
	final void showLoading() {
		loadingLayout.setVisibility(View.VISIBLE);
		this.topBar.setVisibility(View.GONE);
		this.container.setVisibility(View.GONE);
		this.bottomBar.setVisibility(View.GONE);
		retryLayout.setVisibility(View.GONE);
		loadingIcon.startAnimation(UpdateUtils.createSpinAnimation(this));
		// 线程操作数据
		new Thread(this.loadInfoTask).start();
	}

	// 切换顶部和底部栏的显示
	final void toggleOverlay() {
		// The two bars are switched together and the flag is updated to match; showLoading hides
		// them without touching the flag.
		if (this.overlayVisible) {
			this.topBar.setVisibility(View.GONE);
			this.bottomBar.setVisibility(View.GONE);
			this.overlayVisible = false;
		} else {
			this.topBar.setVisibility(View.VISIBLE);
			this.bottomBar.setVisibility(View.VISIBLE);
			this.overlayVisible = true;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getResourceId(this, "show_pics", "layout"));
		Bundle bundle = this.getIntent().getExtras();
		if (bundle == null) {
			finish();
			return;
		}
		// Bundle.getInt yields 0 when the key is missing, so the request then goes out with id 0.
		picId = bundle.getInt("id");// showpic id
		// 初始化界面
		this.container = (FrameLayout) this.findViewById(ResourceUtil
				.getResourceId(this, "fl_container", "id"));
		this.topBar = (FrameLayout) this.findViewById(ResourceUtil
				.getResourceId(this, "fl_top_container", "id"));
		this.bottomBar = (FrameLayout) this.findViewById(ResourceUtil
				.getResourceId(this, "fl_bottom_container", "id"));
		// 返回按钮
		this.topBar.findViewById(
				ResourceUtil.getResourceId(this, "btn_back", "id"))
				.setOnClickListener(this.clickListener);
		// 页码
		this.countText = (TextView) this.topBar
				.findViewById(ResourceUtil.getResourceId(this, "tv_count", "id"));
		// 下载按钮
		this.downloadButton = (Button) this.topBar.findViewById(ResourceUtil
				.getResourceId(this, "btn_download", "id"));
		this.downloadButton.setOnClickListener(this.clickListener);
		// 图片
		this.viewPager = (HackyViewPager) this.container
				.findViewById(ResourceUtil.getResourceId(this, "vp_container",
						"id"));
		this.titleText = (TextView) this.bottomBar.findViewById(ResourceUtil
				.getResourceId(this, "tv_title", "id"));
		this.descText = (TextView) this.bottomBar
				.findViewById(ResourceUtil.getResourceId(this, "tv_desc", "id"));
		// 加载布局
		this.loadingLayout = (ViewGroup) this.findViewById(ResourceUtil
				.getResourceId(this, "il_loading", "id"));
		this.loadingIcon = (ImageView) this.loadingLayout
				.findViewById(ResourceUtil.getResourceId(this, "iv_loading",
						"id"));
		this.retryLayout = (ViewGroup) this.findViewById(ResourceUtil
				.getResourceId(this, "il_loading_retry", "id"));
		// 重新加载
		this.retryLayout.setOnClickListener(new ShowPicsRetryListener(this));
		((TextView) this.loadingLayout.findViewById(
				ResourceUtil.getResourceId(this, "tv_loading_title", "id")))
				.setTextColor(Color.WHITE);
		((TextView) this.retryLayout.findViewById(
				ResourceUtil.getResourceId(this, "tv_loading_retry_title", "id")))
				.setTextColor(Color.WHITE);
		// The bars count as visible from the start, so the first toggleOverlay call hides them.
		this.overlayVisible = true;
		// 初始化下载器
		this.imageLoader = new ImageLoader(this);
		this.imageLoader.setMode(ImageMode.CORRECT);// 图片缩放模式
		this.imageLoader.init();
		this.imageLoader.setLoadingBitmap(BitmapFactory.decodeResource(
				this.getResources(),
				ResourceUtil.getResourceId(this, "big_default_img",
						"drawable")));
		// 加载数据
		this.showLoading();
	}
}
