/*
 * Shows a single picture named by the "src" extra, with pinch-zoom through PhotoViewAttacher and a
 * tap on the image closing the screen. The picture is first looked up in the cache. On a miss,
 * loadImage shows a spinner and runs ShowPicLoadRunnable on a new thread, which downloads and
 * caches the bitmap and then sends message 0 to ShowPicHandler. The handler either shows the image
 * or a retry layout whose click calls loadImage again. The bitmap field is shared: the worker
 * writes it, the handler reads it, and onDestroy recycles it.
 */
package com.rennevan.hangye.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevan.hangye.BaseActivity;
import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.common.ImageUtil;
import com.rennevan.hangye.entity.PicInfo;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.util.UpdateUtils;

public class ShowPicActivity extends BaseActivity{
	private String imageFileName;
	ImageView imageView;
	ViewGroup loadingLayout;
	ImageView loadingIcon;
	ViewGroup retryLayout;
	String src;
	Bitmap bitmap;
	PicInfo appConfig;
	
	private uk.co.senab.photoview.PhotoViewAttacher photoViewAttacher;
	private Toast toast;
	
	Handler handler = new ShowPicHandler(this);
	
	/**
	 * Each call, including every retry, starts a fresh download thread; the image stays hidden
	 * until the handler reports back.
	 */
	final void loadImage() {
		imageView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		retryLayout.setVisibility(View.GONE);
		loadingIcon.startAnimation(UpdateUtils.createSpinAnimation(this));
		new Thread(new ShowPicLoadRunnable(this)).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getResourceId(this,
				"show_pic", "layout"));
		Bundle bundle = this.getIntent().getExtras();
		if (bundle == null) {
			finish();
			return;
		}
		this.appConfig = ((MainApp)getApplication()).getUserInfo();
		src = bundle.getString("src");// 图片地址
		// Only an address in which findSuffix finds one of these four extensions is accepted; null
		// means it is rejected with a toast and the screen closes before any view lookup.
		imageFileName = ResourceUtil.findSuffix(src,
				new String[]{".jpg",".jpeg",".png",".gif"});
		if (imageFileName == null) {
			toast = ResourceUtil.showToast(this, toast, "图片地址错误");
			finish();
			return;
		}
		// 加载图片
		imageView = (ImageView) findViewById(ResourceUtil.getResourceId(
				this, "iv_icon", "id"));
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// 加载布局
		this.loadingLayout = (ViewGroup) this.findViewById(ResourceUtil
				.getResourceId(this, "il_loading", "id"));
		((TextView) this.loadingLayout.findViewById(
				ResourceUtil.getResourceId(this, "tv_loading_title", "id")))
				.setTextColor(Color.WHITE);
		this.loadingIcon = (ImageView) this.loadingLayout
				.findViewById(ResourceUtil.getResourceId(
						this, "iv_loading", "id"));
		this.retryLayout = (ViewGroup) this.findViewById(ResourceUtil
				.getResourceId(this, "il_loading_retry", "id"));
		((TextView) this.retryLayout.findViewById(
				ResourceUtil.getResourceId(this, "tv_loading_retry_title", "id")))
				.setTextColor(Color.WHITE);
		// 重新加载
		this.retryLayout.setOnClickListener(new ShowPicRetryListener(this));
		// 尝试从缓存中加载
		bitmap = ImageUtil.loadBitmap(this.src, false);
		if (bitmap == null) {
			loadImage();
		} else {
			imageView.setImageBitmap(bitmap);
			loadingLayout.setVisibility(View.GONE);
			retryLayout.setVisibility(View.GONE);
		}
		// Attached in both branches, so zoom and tap-to-close work whether the picture came from
		// the cache or is still downloading.
		photoViewAttacher = new uk.co.senab.photoview.PhotoViewAttacher(imageView);
		photoViewAttacher.setOnViewTapListener(new ShowPicExitListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Checking isRecycled avoids recycling twice, and clearing the field means later reads see
		// null.
		if (bitmap != null && !bitmap.isRecycled()) {
			// 回收并且置为null
	         bitmap.recycle();
	         bitmap = null;
	         System.gc();
		}
	}
}
