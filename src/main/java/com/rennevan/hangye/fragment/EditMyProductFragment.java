/*
 * Fragment screen for creating or editing a product's name, description text and picture grid. A
 * nonzero "id" argument makes initViews call showLoading, which starts a ProductInfoLoader thread;
 * parseProductResult then fills the fields and builds the picture adapter, and showLoadError
 * switches to the retry layout when loading fails or finds no data. A gallery pick comes back
 * through onActivityResult, which checks the file and passes it to uploadPicture, where a
 * horizontal progress dialog tracks the upload. The action field (1 submit, 2 or 3 delete) chooses
 * the progress text, and buildPictureNames joins the server paths of pictures flagged "0".
 * initViews reads id, pictures and imageLoader, so onCreate must set them first.
 */
package com.rennevan.hangye.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevan.hangye.BaseFragment;
import com.rennevan.hangye.adapter.PictureAdapter;
import com.rennevan.hangye.common.FileUtil;
import com.rennevan.hangye.common.JsonUtil;
import com.rennevan.hangye.config2.ApiUrls;
import com.rennevan.hangye.entity.ListItem;
import com.rennevan.hangye.entity.ProductInfo;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.entity.StatusInfo;
import com.rennevan.hangye.entity.UserInfo;
import com.rennevan.hangye.task.UploadFileTask;
import com.rennevan.hangye.util.ImageLoader;
import com.rennevan.hangye.util.ImageMode;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.util.UpdateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditMyProductFragment extends BaseFragment {
	/**
	 * Request code that onActivityResult matches to handle a picked gallery image.
	 */
	private static final int REQUEST_GALLERY = 101;
	UserInfo userInfo;
	EditText nameText;
	EditText contentText;
	/**
	 * Picture currently being uploaded, built in onActivityResult with id -1 and flag "0".
	 */
	ListItem picture;
	/**
	 * Product id from the arguments; 0 means a new product, so nothing is loaded and the delete
	 * button is hidden.
	 */
	int id;
	InputMethodManager inputMethodManager;
	GridView picGrid;
	PictureAdapter picAdapter;
	ImageLoader imageLoader;
	/**
	 * Raw list of ListItem; an empty-path item is appended after the real pictures before the
	 * adapter is built.
	 */
	List pictures;
	AlertDialog pickerDialog;
	Toast toast;
	ProgressDialog progressDialog;
	SaveProductTask uploader;
	ImageView loadingImage;
	ProductInfo productInfo;
	ScrollView scrollView;
	ViewGroup retryLayout;
	ViewGroup loadingLayout;
	Button saveButton;
	Toast errorToast;
	/**
	 * Set to productPicUrl only when id is nonzero.
	 */
	String detailUrl;
	int flag;
	int action;// 1提交，2、3删除

	private View.OnClickListener clickListener = new EditMyProductClickListener(this);
	Handler handler = new EditMyProductHandler(this);

	// 返回 1 成功，0 失败，-1 无数据
	static int parseProductResult(EditMyProductFragment fragment, ResponseInfo response) {
		// Stays 0 when parsing fails or yields no status, which showLoadError maps to the retry
		// error message.
		int result = 0;
		Object[] parsed = JsonUtil.parseProductInfo(response.getContent());
		if (parsed != null && parsed[0] != null) {
			Log.i("XFMain", "Product-info->:" + response.getContent());
			// Status code 0 counts as success (result 1) even if no product came back; any other
			// code gives -1.
			if (((StatusInfo) parsed[0]).getCode() == 0) {
				if (parsed[1] != null) {
					fragment.productInfo = (ProductInfo) parsed[1];
					fragment.nameText.setText(fragment.productInfo.getName());
					fragment.contentText.setText(fragment.productInfo.getContent());
					fragment.pictures = fragment.productInfo.getPictures();
					// The adapter is created only on the first successful load and only while an
					// activity is attached.
					if (fragment.picAdapter == null && fragment.getHostActivity() != null) {
						// The empty-path item goes after the product's pictures, the same layout
						// initViews builds for a new product.
						fragment.pictures.add(new ListItem(""));
						fragment.picAdapter = new PictureAdapter(fragment.getHostActivity(), fragment.pictures, fragment.imageLoader,
								fragment.getHostActivity().getApp().getUserInfo().getWidth());
						fragment.picGrid.setAdapter(fragment.picAdapter);
					}
				}
				result = 1;
			} else {
				result = -1;
			}
		}
		return result;
	}

	final void uploadPicture(Context context, String path) {
		// Without mounted external storage, the error_4 string is shown and nothing is uploaded.
		if (!FileUtil.isExternalStorageMounted()) {
			ResourceUtil.showToast(context, context.getResources().getString(ResourceUtil.getResourceId(context, "error_4", "string")));
			return;
		}
		ProgressDialog progressD = new ProgressDialog(context);
		UploadFileTask task = new UploadFileTask();
		progressD.setMax(100);
		progressD.setProgress(0);
		progressD.setMessage("连接网络...");
		progressD.setCanceledOnTouchOutside(false);
		progressD.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// The cancel listener gets the task so that cancelling the dialog can act on this upload.
		progressD.setOnCancelListener(new UploadCancelListener(this, task));
		progressD.show();
		task.setFilePath(path);
		// The callback gets the dialog, context and file path, so a failed upload can be retried
		// with the same file through showUploadRetryDialog.
		task.setListener(new UploadProgressCallback(this, progressD, context, path));
		task.execute(new String[] {
			ApiUrls.uploadPicUrl
		});
	}

	static void showUploadRetryDialog(EditMyProductFragment fragment, Context context, String path) {
		// "Retry" reuses the same path; "Cancel" passes only the fragment to its listener.
		new AlertDialog.Builder(context).setTitle("提示")
				.setMessage("上传失败，请重试")
				.setPositiveButton("重试", new RetryUploadListener(fragment, context, path))
				.setNegativeButton("取消", new EditMyProductDialogCancelListener(fragment)).create().show();
	}

	// 返回 1 表示提交成功
	static int parseSubmitResult(EditMyProductFragment fragment, ResponseInfo response) {
		// Returns 0 when the status cannot be parsed or its code is nonzero; a nonzero code also
		// shows the server message, reusing errorToast.
		int result = 0;
		StatusInfo status = JsonUtil.parseStatus(response.getContent());
		if (status != null) {
			if (status.getCode() == 0) {
				result = 1;
			} else if (fragment.getHostActivity() != null) {
				fragment.errorToast = ResourceUtil.showMessageToast(fragment.getHostActivity(), fragment.errorToast, status.getMessage());
			}
		}
		return result;
	}

	static void showLoadError(EditMyProductFragment fragment, int result) {
		if (fragment.getHostActivity() != null) {
			int messageId;
			// Maps 0 to the retry-error text and -1 to the no-data text; any other value, such as
			// 1, returns and leaves the views as they are.
			if (result == 0) {
				messageId = ResourceUtil.getResourceId(fragment.getHostActivity(), "loading_retry_error", "string");
			} else {
				if (result != -1) {
					return;
				}
				messageId = ResourceUtil.getResourceId(fragment.getHostActivity(), "loading_retry_nodata", "string");
			}
			fragment.scrollView.setVisibility(View.GONE);
			fragment.retryLayout.setVisibility(View.VISIBLE);
			fragment.saveButton.setVisibility(View.GONE);
			// The title is set only when the string lookup did not return -1.
			if (messageId != -1 && fragment.getHostActivity() != null) {
				((TextView) fragment.retryLayout.findViewById(ResourceUtil.getResourceId(fragment.getHostActivity(), "tv_loading_retry_title",
						"id"))).setText(fragment.getString(messageId));
			}
		}
	}

	final void showLoading() {
		scrollView.setVisibility(View.GONE);
		retryLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		saveButton.setVisibility(View.GONE);
		if (getHostActivity() != null) {
			// The loader thread starts only while attached; the views still switch to the loading
			// state either way.
			loadingImage.startAnimation(UpdateUtils.createSpinAnimation(getHostActivity()));
			new Thread(new ProductInfoLoader(this)).start();
		}
	}

	// 拼接已上传图片，以分号分隔
	static String buildPictureNames(EditMyProductFragment fragment) {
		String names = "";
		int size = fragment.pictures.size();
		for (int i = 0; i < size; i++) {
			ListItem item = (ListItem) fragment.pictures.get(i);
			// Only items flagged "0" are added. For example, server paths a and b build "a;b;",
			// which is trimmed to "a;b"; with no flagged items the result is "".
			names = item.getFlag() != null && item.getFlag().equals("0")
					? new StringBuilder(String.valueOf(names)).append(item.getServerPath()).append(";").toString() : names;
		}
		// Removes the trailing separator; the indexOf check keeps an empty string from being cut.
		if (names.indexOf(";") != -1) {
			names = names.substring(0, names.length() - 1);
		}
		Log.i("XFMain", "pics->" + names);
		return names;
	}

	static void showSubmitDialog(EditMyProductFragment fragment) {
		// The dialog is built once and reused; if the fragment is detached before that, nothing is
		// shown.
		if (fragment.progressDialog == null) {
			if (fragment.getHostActivity() == null) {
				return;
			}
			fragment.progressDialog = new ProgressDialog(fragment.getHostActivity());
			fragment.progressDialog.setCanceledOnTouchOutside(false);
			fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			fragment.progressDialog.setOnCancelListener(new EditMyProductCancelListener(fragment));
		}
		if (fragment.progressDialog != null) {
			// An action other than 1, 2 or 3 shows the dialog with whatever message it last had.
			if (fragment.action == 1) {
				fragment.progressDialog.setMessage("正在提交...");
			} else if (fragment.action == 2 || fragment.action == 3) {
				fragment.progressDialog.setMessage("正在删除...");
			}
			fragment.progressDialog.show();
		}
	}

	static void showPicturePicker(EditMyProductFragment fragment) {
		CharSequence[] items = {"本地相册"};
		// Built once and reused; it offers a single source, the local photo album.
		if (fragment.pickerDialog == null) {
			if (fragment.getHostActivity() == null) {
				return;
			}
			fragment.pickerDialog = new AlertDialog.Builder(fragment.getHostActivity()).setTitle("选择图片")
					.setItems(items, new PictureSourceListener(fragment)).create();
		}
		if (fragment.pickerDialog != null) {
			fragment.pickerDialog.show();
		}
	}

	@Override
	public final void initViews(ViewGroup parentView) {
		super.initViews(parentView);
		nameText = (EditText) parentView.findViewById(ResourceUtil.getResourceId(getHostActivity(), "et_name", "id"));
		contentText = (EditText) parentView.findViewById(ResourceUtil.getResourceId(getHostActivity(), "et_content", "id"));
		parentView.findViewById(ResourceUtil.getResourceId(getHostActivity(), "btn_left", "id")).setOnClickListener(clickListener);
		saveButton = (Button) parentView.findViewById(ResourceUtil.getResourceId(getHostActivity(), "btn_right", "id"));
		saveButton.setText("保存");
		if (id != 0) {
			parentView.findViewById(ResourceUtil.getResourceId(getHostActivity(), "btn_delete", "id")).setOnClickListener(clickListener);
		} else {
			parentView.findViewById(ResourceUtil.getResourceId(getHostActivity(), "btn_delete", "id")).setVisibility(View.INVISIBLE);
		}
		parentView.findViewById(ResourceUtil.getResourceId(getHostActivity(), "btn_right", "id")).setOnClickListener(clickListener);
		parentView.findViewById(ResourceUtil.getResourceId(getHostActivity(), "btn_delete", "id")).setOnClickListener(clickListener);
		((TextView) parentView.findViewById(ResourceUtil.getResourceId(getHostActivity(), "tv_title", "id"))).setText("产品管理");
		retryLayout = (ViewGroup) parentView.findViewById(ResourceUtil.getResourceId(getHostActivity(), "il_loading_retry", "id"));
		loadingLayout = (ViewGroup) parentView.findViewById(ResourceUtil.getResourceId(getHostActivity(), "il_loading", "id"));
		loadingImage = (ImageView) loadingLayout.findViewById(ResourceUtil.getResourceId(getHostActivity(), "iv_loading", "id"));
		scrollView = (ScrollView) parentView.findViewById(ResourceUtil.getResourceId(getHostActivity(), "sl_container", "id"));
		picGrid = (GridView) parentView.findViewById(ResourceUtil.getResourceId(getHostActivity(), "gv_list", "id"));
		picGrid.setOnItemClickListener(new ProductImageItemClickListener(this));
		retryLayout.setOnClickListener(new EditMyProductRetryListener(this));
		loadingLayout.setVisibility(View.GONE);
		retryLayout.setVisibility(View.GONE);
		// An existing product shows the loading view; a new one gets an adapter over just the
		// empty-path item, sized by the user's width.
		if (id != 0) {
			showLoading();
			return;
		} else {
			pictures.add(new ListItem(""));
			picAdapter = new PictureAdapter(getHostActivity(), pictures, imageLoader, getHostActivity().getApp().getUserInfo().getWidth());
			picGrid.setAdapter(picAdapter);
			return;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The content view is initialized only when isFirstCreate reports true.
		if (isFirstCreate()) {
			initContentView();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_GALLERY:
			getHostActivity();
			if (resultCode == Activity.RESULT_OK && data != null) {
				// Resolves the returned content URI to a filesystem path through the DATA column.
				Cursor cursor = getHostActivity().managedQuery(data.getData(), new String[] {
					MediaStore.MediaColumns.DATA
				}, null, null, null);
				cursor.moveToFirst();
				String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
				File file = path != null ? new File(path) : null;
				if (file != null && file.exists()) {
					// 512000 bytes is 500 × 1024, matching the "500kb" limit in the message; a
					// 600000-byte file reports 600000 / 1024 = 585.9, shown as 585kb.
					if (file.length() > 512000) {
						toast = ResourceUtil.showToast(getHostActivity(), toast, (new StringBuilder("此图片大小：")).append((int) ((float) file.length() / 1024F)).append("kb").append("，上传图片不能超过500kb").toString());
						return;
					}
					// Flag "0" is the value buildPictureNames later keeps when collecting server
					// paths.
					picture = new ListItem();
					picture.setId(-1);
					picture.setPath(path);
					picture.setFlag("0");
					uploadPicture(getHostActivity(), picture.getPath());
					return;
				} else {
					toast = ResourceUtil.showToast(getHostActivity(), toast, "文件不存在");
					return;
				}
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(ResourceUtil.getResourceId(getHostActivity(), "edit_my_product", "layout"));
		inputMethodManager = (InputMethodManager) getHostActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (getArguments() != null) {
			// A missing "id" key also gives 0, so the screen opens as a new product.
			id = getArguments().getInt("id", 0);
		} else {
			id = 0;
		}
		if (id != 0) {
			detailUrl = ApiUrls.productPicUrl;
		}
		userInfo = getHostActivity().getApp().getUserPrefs().loadUser();
		imageLoader = new ImageLoader(getHostActivity());
		imageLoader.setMode(ImageMode.CORRECT);
		imageLoader.setLoadingBitmap(BitmapFactory.decodeResource(getResources(), ResourceUtil.getResourceId(getHostActivity(), "sellinfo_pic_bg", "drawable")));
		// Starts empty; initViews adds the trailing item for a new product, and parseProductResult
		// replaces the list for an existing one.
		pictures = new ArrayList();
	}
}
