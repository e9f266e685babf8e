/*
 * Shows network images in ImageViews through a three-thread pool and an LRU memory cache, both
 * static and so shared by every loader. display tags the view with the url and serves memory hits
 * at once. Otherwise it shows the placeholder and fetches on a worker thread, which tries the SD
 * cache and then a download. Loaded bitmaps go into the memory cache and are posted to the main
 * thread. They are applied only if the view's tag still equals the url, so a recycled view never
 * shows a stale image. Mode and placeholder belong to each instance, and several setters are
 * aliases.
 */
package com.rennevan.hangye.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.common.ImageUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载网络图片：先查内存与SD卡缓存，没有时下载并写入缓存，加载完成后显示在ImageView上
 */
public final class ImageLoader {
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	/**
	 * The budget is in bytes because sizeOf returns bytes. A 256 MB heap limit gives a 32 MB
	 * cache.
	 */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String url, Bitmap bitmap) {
			// A 100×100 ARGB_8888 bitmap counts as 400 × 100 = 40,000 bytes.
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	};
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ImageMode mode = ImageMode.ORIGINAL;
	private Bitmap defaultBitmap;

	public ImageLoader(Context context) {
		this.context = context;
	}

	/** 清空内存中的图片 */
	public final void init() {
		// The cache is static, so this clears images for every loader.
		memoryCache.evictAll();
	}

	public final void setImageMode(ImageMode mode) {
		this.mode = mode;
	}

	public final void setMode(ImageMode mode) {
		this.mode = mode;
	}

	public final void setDefaultBitmap(Bitmap bitmap) {
		defaultBitmap = bitmap;
	}

	public final void setDefaultImage(Bitmap bitmap) {
		defaultBitmap = bitmap;
	}

	public final void setLoadingBitmap(Bitmap bitmap) {
		defaultBitmap = bitmap;
	}

	public final void setPlaceholder(Bitmap bitmap) {
		defaultBitmap = bitmap;
	}

	public final Bitmap getDefaultBitmap() {
		return defaultBitmap;
	}

	public final Bitmap getPlaceholder() {
		return defaultBitmap;
	}

	/** 调用加载的线程（列表的绘制线程）：加载不依赖它 */
	public final void setThread(Thread thread) {
	}

	public final void bindThread(Thread thread) {
	}

	/**
	 * 显示地址为url的图片，加载期间显示默认图片
	 */
	public final void display(final String url, final ImageView imageView) {
		// The tag is set first, so a later display on the same view overrides any load still
		// pending for it.
		imageView.setTag(url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		if (defaultBitmap != null) {
			imageView.setImageBitmap(defaultBitmap);
		}
		if (TextUtils.isEmpty(url)) {
			return;
		}
		executor.execute(new Runnable() {
			public void run() {
				final Bitmap loaded = fetch(url);
				// On failure, nothing is cached and the placeholder remains, so the next display
				// tries again.
				if (loaded == null) {
					return;
				}
				memoryCache.put(url, loaded);
				handler.post(new Runnable() {
					public void run() {
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	public final void load(String url, ImageView imageView) {
		display(url, imageView);
	}

	public final void loadImage(String url, ImageView imageView) {
		display(url, imageView);
	}

	private Bitmap fetch(String url) {
		// Mode is read on the worker thread when the fetch runs. The same scale flag goes to both
		// the read and the save, so cached files match the mode.
		boolean scale = mode == ImageMode.CORRECT;
		Bitmap bitmap = ImageUtil.loadBitmap(url, scale);
		if (bitmap == null) {
			bitmap = ResourceUtil.downloadBitmap(url);
			if (bitmap != null) {
				ImageUtil.saveBitmapToCache(((MainApp) context.getApplicationContext()).getUserInfo(), url, bitmap, scale);
			}
		}
		return bitmap;
	}
}
