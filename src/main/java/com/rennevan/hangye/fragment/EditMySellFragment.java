/*
 * Runs the form for creating a new sell listing or editing an existing one: title, price, content,
 * a parent/child category pair and a grid of pictures. A non-zero "id" argument selects edit mode:
 * initViews calls showLoading, which starts EditMySellLoadRunnable on a new thread, and
 * parseSellInfo then fills the fields and calls loadCategories; in create mode loadCategories is
 * called straight away. loadCategories starts EditMySellUserRunnable on another thread, and
 * parseCategories fills the parent spinner. Gallery picks come back through onActivityResult and
 * are sent by uploadFile; joinPicIds later gathers the uploaded file ids. picList, picAdapter and
 * sellInfo are shared by these steps.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevan.hangye.BaseFragment;
import com.rennevan.hangye.adapter.PictureAdapter;
import com.rennevan.hangye.common.FileUtil;
import com.rennevan.hangye.common.JsonUtil;
import com.rennevan.hangye.config2.ApiUrls;
import com.rennevan.hangye.entity.Catalog;
import com.rennevan.hangye.entity.ListItem;
import com.rennevan.hangye.entity.Product;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.entity.ResultStatus;
import com.rennevan.hangye.entity.UserInfo;
import com.rennevan.hangye.task.UploadFileTask;
import com.rennevan.hangye.util.ImageLoader;
import com.rennevan.hangye.util.ImageMode;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.util.UpdateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditMySellFragment extends BaseFragment {

    /**
     * 加载分类失败时的重试对话框
     */
    private AlertDialog retryDialog;

    /**
     * Built once by showPickDialog and reused on later calls.
     */
    AlertDialog pickDialog;

    /**
     * Set only in edit mode (sellId != 0); stays null for a new listing.
     */
    String apiUrl;

    /**
     * 是否修改编辑，=0为新发布，否则为某一ID的修改
     */
    int sellId;

    /**
     * 1=提交，2=删除
     */
    int operationType;

    int status;

    /**
     * 一级分类列表
     */
    List<Catalog> parentCategories;

    /**
     * 子类型列表
     */
    List<List<Catalog>> childCategories;

    ImageLoader imageLoader;

    /**
     * 商品预览图片列表
     */
    List<ListItem> picList;

    PictureAdapter picAdapter;

    /**
     * userInfo对象
     */
    UserInfo userInfo;

    /**
     * These views and contentScroll are switched between loading, retry and form states by
     * showLoading and showRetryState.
     */
    ViewGroup loadingLayout;
    ViewGroup retryLayout;
    ImageView loadingImage;


    /**
     * 出售信息详细
     */
    Product sellInfo;

    /**
     * 提交时出现错误
     */
    Toast errorToast;
    /**
     * Reused through ResourceUtil.updateToast for the file-too-large and file-missing messages in
     * onActivityResult.
     */
    Toast tipToast;
    Toast toast;

    /**
     * 供应标题
     */
    EditText titleEdit;

    /**
     * 价格
     */
    EditText priceEdit;

    /**
     * 详细内容
     */
    EditText contentEdit;

    /**
     * 主类列表，网络加载
     */
    Spinner parentSpinner;

    /**
     * 子类列表，网络加载
     */
    Spinner childSpinner;

    /**
     * 保存按钮
     */
    Button saveButton;

    /**
     * 分类对话框
     */
    ProgressDialog categoryDialog;

    /**
     * 提交内容对话框
     */
    ProgressDialog submitDialog;

    ScrollView contentScroll;
    GridView picGrid;
    InputMethodManager inputManager;

    EditMySellSubmitTask callback;

    /**
     * The picture currently being uploaded, built in onActivityResult with id -1 and flag "0".
     */
    ListItem pendingPic;

    Handler handler = new SellHandler(this);

    private View.OnClickListener clickListener = new SellFormClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is resolved by its resource name through ResourceUtil, as are all views and
        // strings in this fragment.
        setLayoutId(ResourceUtil.getResourceId(getBaseActivity(), "edit_my_sell", "layout"));

        inputManager = (InputMethodManager) getBaseActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Both a missing arguments bundle and a bundle without "id" give 0, which means a new
        // listing.
        if (getArguments() != null) {
            sellId = getArguments().getInt("id", 0);
        } else {
            sellId = 0;
        }
        if (sellId != 0) {
            apiUrl = ApiUrls.sellDetailUrl;
        }

        userInfo = getBaseActivity().getApp().getUserPrefs().getUser();

        imageLoader = new ImageLoader(getBaseActivity());

        imageLoader.setImageMode(ImageMode.CORRECT);

        // The drawable is decoded once here and handed to the loader as its default bitmap.
        imageLoader.setDefaultBitmap(BitmapFactory.decodeResource(getResources(),
                ResourceUtil.getResourceId(getBaseActivity(), "sellinfo_pic_bg", "drawable")));

        // Starts empty; initViews appends a placeholder to it, or parseSellInfo replaces it with
        // the listing's own pictures.
        picList = new ArrayList();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLayout runs only when the base class's needInit returns true.
        if (needInit()) {
            initLayout();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从本地相册选取图片的结果
        if (101 == requestCode) {
            // Only a successful pick that returns an Intent is handled; a cancelled pick changes
            // nothing.
            if (Activity.RESULT_OK == resultCode) {
                if (null != data) {
                    String[] proj = {MediaStore.Images.Media.DATA};
                    // The picked content URI is resolved to a file path through the MediaStore
                    // DATA column; that path may be null, which is handled below.
                    Cursor cursor = getBaseActivity().managedQuery(data.getData(), proj, null, null, null);
                    cursor.moveToFirst();
                    int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    String path = cursor.getString(index);
                    File file = path != null ? new File(path) : null;
                    if (file != null && file.exists()) {
                        // The limit is 500 * 1024 = 512000 bytes; a 614400-byte file shows
                        // (int)(614400 / 1024f) = 600kb in the toast and is not uploaded.
                        if (file.length() > 500 * 1024) {
                            tipToast = ResourceUtil.updateToast(getBaseActivity(), tipToast, "此图片大小：" + (int) (file.length() / 1024f) + "kb，" +
                                    "上传图片不能超过500kb");
                        } else {
                            // Flag "0" is the same value joinPicIds looks for when it collects
                            // uploaded file ids.
                            pendingPic = new ListItem();
                            pendingPic.setId(-1);
                            pendingPic.setPath(path);
                            pendingPic.setFlag("0");
                            uploadFile(getBaseActivity(), pendingPic.getPath());
                        }
                    } else {
                        tipToast = ResourceUtil.updateToast(getBaseActivity(), tipToast, "文件不存在");
                    }
                }
            }
        }
    }

    /**
     * Needs mounted external storage; without it only the error_4 string is shown and no task is
     * created.
     */
    final void uploadFile(Context context, String path) {
        if(!FileUtil.isExternalStorageMounted()) {
            ResourceUtil.showToast(context, context.getResources().getString(ResourceUtil.
                    getResourceId(context, "error_4", "string")));
        } else {
            // The dialog uses a 0 to 100 horizontal bar; its cancel listener gets the task so
            // cancelling can reach it, and UploadCallback gets the dialog, context and path.
            ProgressDialog dialog = new ProgressDialog(context);

            UploadFileTask task = new UploadFileTask();

            dialog.setMax(100);
            dialog.setProgress(0);
            dialog.setMessage("连接网络...");
            dialog.setCanceledOnTouchOutside(false);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setOnCancelListener(new UploadCancelListener2(this, task));
            dialog.show();

            task.setFilePath(path);
            task.setListener(new UploadCallback(this, dialog, context, path));
            // The file path must be set on the task before execute, which sends it to the picture
            // upload URL.
            task.execute(ApiUrls.uploadPicUrl);

        }
    }

    @Override
    public final void initViews(ViewGroup view) {
        super.initViews(view);
        parentSpinner = (Spinner) view.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "sp_p_catalog_id", "id"));
        childSpinner = (Spinner) view.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "sp_s_catalog_id", "id"));

        titleEdit = (EditText) view.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "et_title", "id"));
        priceEdit = (EditText) view.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "et_price", "id"));
        contentEdit = (EditText) view.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "et_content", "id"));

        // The back and save buttons share one listener object.
        view.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "btn_left", "id")).
                setOnClickListener(clickListener);
        saveButton = (Button) view.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "btn_right", "id"));
        saveButton.setText("保存");
        // Looks up the same view as saveButton a second time to attach the shared listener.
        view.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "btn_right", "id")).
                setOnClickListener(clickListener);
        TextView titleText = (TextView) view.findViewById(ResourceUtil.
                getResourceId(getBaseActivity(), "tv_title", "id"));
        titleText.setText("供应管理");

        retryLayout = (ViewGroup) view.findViewById(ResourceUtil.
                getResourceId(getBaseActivity(), "il_loading_retry", "id"));
        loadingLayout = (ViewGroup) view.findViewById(ResourceUtil.
                getResourceId(getBaseActivity(), "il_loading", "id"));
        loadingImage = (ImageView) loadingLayout.findViewById(ResourceUtil.
                getResourceId(getBaseActivity(), "iv_loading", "id"));
        contentScroll = (ScrollView) view.findViewById(ResourceUtil.
                getResourceId(getBaseActivity(), "sl_container", "id"));

        picGrid = (GridView) view.findViewById(ResourceUtil.
                getResourceId(getBaseActivity(), "gv_list", "id"));
        picGrid.setOnItemClickListener(new ImageItemClickListener(this));

        // A click on the retry area is handled by UploadClickListener.
        retryLayout.setOnClickListener(new UploadClickListener(this));
        loadingLayout.setVisibility(View.GONE);
        retryLayout.setVisibility(View.GONE);

        // Edit mode waits for the listing details before categories are loaded, so the parent
        // spinner can preselect the saved category.
        if (sellId != 0) {
            showLoading();
        } else {
            // A ListItem with an empty path is appended after the real pictures; parseSellInfo
            // appends the same kind of entry to the server's list.
            picList.add(new ListItem(""));
            picAdapter = new PictureAdapter(getBaseActivity(), picList, imageLoader,
                    getBaseActivity().getApp().getUserInfo().getWidth());
            picGrid.setAdapter(picAdapter);
            loadCategories();
        }

    }

    /**
     * 显示加载界面并开始加载供应信息
     */
    final void showLoading() {
        // The form and the save button stay hidden until the listing has loaded.
        contentScroll.setVisibility(View.GONE);
        retryLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.GONE);

        // The spin animation and the load thread start only while the fragment is attached; if it
        // is detached, only the visibility changes take effect.
        if (getBaseActivity() != null) {
            loadingImage.startAnimation(UpdateUtils.createSpinAnimation(getBaseActivity()));
            new Thread(new EditMySellLoadRunnable(this)).start();
        }
    }

    final void loadCategories() {
        // The progress dialog is created at most once and its cancel listener is
        // ExitOnCancelListener.
        if (categoryDialog == null) {
            // 没有界面时不显示对话框，但仍然加载分类
            if (getBaseActivity() != null) {
                categoryDialog = new ProgressDialog(getBaseActivity());
                categoryDialog.setCanceledOnTouchOutside(false);
                categoryDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                categoryDialog.setOnCancelListener(new ExitOnCancelListener(this));
            }
        }
        if (categoryDialog != null) {
            categoryDialog.setMessage("正在加载分类...");
            categoryDialog.show();
        }
        // A new thread is started on every call.
        new Thread(new EditMySellUserRunnable(this)).start();
    }

    /**
     * The dialog is built once, cannot be cancelled, and gets a new message on each call; if the
     * fragment is detached before it is built, nothing is shown.
     */
    private void showRetryDialog(String msg) {
        if (retryDialog == null) {
            if (getBaseActivity() == null) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getBaseActivity());
            builder.setTitle("操作").setCancelable(false).
                    setPositiveButton("重试", new DismissAndReloadListener(this)).
                    setNegativeButton("取消", new DismissAndExitListener(this));
            retryDialog = builder.create();
        }
        if (retryDialog != null) {
            retryDialog.setMessage(msg);
            retryDialog.show();
        }
    }

    /**
     * 选择图片来源
     */
    void showPickDialog() {
        // Only one source, the local gallery, is offered.
        CharSequence[] items = {"本地相册"};
        if (pickDialog == null) {
            if (getBaseActivity() == null) {
                return;
            }
            pickDialog = new AlertDialog.Builder(getBaseActivity()).setTitle("选择图片")
                    .setItems(items, new PickImageItemListener(this)).create();
        }
        if (pickDialog != null) {
            pickDialog.show();
        }
    }

    /**
     * 解析供应详细，返回1=成功，0=错误，-1=失败
     */
    int parseSellInfo(ResponseInfo info) {
        // The result stays 0 when parsing gives null or no status; status code 0 gives 1 even when
        // objects[1] is null, and then the form is left unchanged; any other code gives -1.
        int result = 0;
        Object[] objects = JsonUtil.parseSellDetail(info.getContent());
        if (objects != null && objects[0] != null) {
            Log.i("XFMain", "sell-info->:" + info.getContent());
            if (((ResultStatus) objects[0]).getCode() == 0) {
                if (objects[1] != null) {
                    sellInfo = (Product) objects[1];
                    titleEdit.setText(sellInfo.getTitle());
                    contentEdit.setText(sellInfo.getContent());
                    priceEdit.setText(String.valueOf(sellInfo.getPrice()));
                    // picList is replaced by the listing's own list, and the placeholder entry is
                    // appended to that list.
                    picList = sellInfo.getPics();
                    // The adapter is built here only when none exists yet and the fragment is
                    // attached.
                    if (picAdapter == null && getBaseActivity() != null) {
                        picList.add(new ListItem(""));
                        picAdapter = new PictureAdapter(getBaseActivity(), picList, imageLoader,
                                getBaseActivity().getApp().getUserInfo().getWidth());
                        picGrid.setAdapter(picAdapter);
                    }
                    // Categories load only after sellInfo is set, so parseCategories can match its
                    // category id.
                    loadCategories();
                    result = 1;
                } else {
                    result = 1;
                }
            } else {
                result = -1;
            }
        }
        return result;
    }

    /**
     * A new dialog is built for each failure; the retry listener gets the same context and path so
     * the same file can be uploaded again.
     */
    void showUploadFailDialog(Context context, String path) {
        new AlertDialog.Builder(context).setTitle("提示")
                .setMessage("上传失败，请重试")
                .setPositiveButton("重试", new RetryUploadListener2(this, context, path))
                .setNegativeButton("取消", new CancelDialogClickListener(this)).create().show();
    }

    /**
     * 解析分类数据并填充主类列表，返回1=成功，0=错误，-1=失败
     */
    int parseCategories(ResponseInfo info) {
        // Return values follow parseSellInfo: 0 for an unparsable reply, -1 for a non-zero status
        // code, 1 for code 0 even when the category lists are missing and the spinner is not
        // filled.
        int result = 0;
        Object[] objects = JsonUtil.parseGoodCatalogs(info.getContent());
        if (objects != null && objects[0] != null) {
            if (((ResultStatus) objects[0]).getCode() == 0) {
                if (objects[1] != null && objects[2] != null) {
                    parentCategories = (List) objects[1];
                    childCategories = (List) objects[2];
                    Log.i("XFMain", "p_categoryInfos->" + parentCategories.size() + ",c_categoryInfos->" + childCategories.size());
                    // The names array has one extra slot for the "无" entry at index 0. With 3
                    // parent categories its length is 4, and if sellInfo's category id matches the
                    // parent at index 1, selection becomes 2.
                    String[] names = new String[parentCategories.size() + 1];
                    names[0] = "无";
                    int selection = 0;
                    for (int index = 0; index < parentCategories.size(); index++) {
                        names[index + 1] = ((Catalog) parentCategories.get(index)).getName();
                        if (sellInfo != null
                                && sellInfo.getCategoryId() == ((Catalog) parentCategories.get(index)).getId()) {
                            selection = index + 1;
                        }
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getBaseActivity(),
                            android.R.layout.simple_spinner_item, names);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    parentSpinner.setAdapter(adapter);
                    parentSpinner.setSelection(selection);
                    // The selection listener is attached only after setSelection.
                    parentSpinner.setOnItemSelectedListener(new CategorySelectedListener(this));
                    return 1;
                }
                result = 1;
            } else {
                result = -1;
            }
        }
        return result;
    }

    /**
     * 加载失败时显示重试界面，0=错误，-1=无数据
     */
    void showRetryState(int state) {
        // Does nothing while detached; a state other than 0 or -1 returns before any view changes.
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
            contentScroll.setVisibility(View.GONE);
            retryLayout.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.GONE);
            // The retry title text is set only when the string id is not -1.
            if (messageId != -1 && getBaseActivity() != null) {
                ((TextView) retryLayout.findViewById(ResourceUtil.getResourceId(getBaseActivity(),
                        "tv_loading_retry_title", "id"))).setText(getString(messageId));
            }
        }
    }

    /**
     * 解析提交结果，失败时提示错误信息
     */
    int parseSubmitResult(ResponseInfo info) {
        // Returns 1 only for status code 0. A non-zero code returns 0 and, while attached, shows
        // the server's message; a reply that cannot be parsed returns 0 with no message.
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
     * Only states 0 and -1 open the retry dialog; other values are ignored.
     */
    void showCategoryError(int state) {
        if (state == 0) {
            showRetryDialog("加载分类数据失败");
        } else if (state == -1) {
            showRetryDialog("分类数据数据为空");
        }
    }

    /**
     * 已上传图片的ID，以";"分隔
     */
    String joinPicIds() {
        // Only items whose flag is "0" are joined. Two uploaded items with file ids 12 and 15 give
        // "12;15;" and then "12;15"; with no uploaded items the result is "".
        String ids = "";
        int size = picList.size();
        for (int index = 0; index < size; index++) {
            ListItem item = (ListItem) picList.get(index);
            if (item.getFlag() != null && item.getFlag().equals("0")) {
                ids = ids + item.getFileId() + ";";
            }
        }
        // The trailing ";" is cut only when at least one id was added.
        return ids.indexOf(";") != -1 ? ids.substring(0, ids.length() - 1) : ids;
    }

    void showSubmitDialog() {
        // The dialog is created once, and its cancel listener is CancelTaskListener.
        if (submitDialog == null) {
            if (getBaseActivity() == null) {
                return;
            }
            submitDialog = new ProgressDialog(getBaseActivity());
            submitDialog.setCanceledOnTouchOutside(false);
            submitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            submitDialog.setOnCancelListener(new CancelTaskListener(this));
        }
        if (submitDialog != null) {
            // The message is chosen by operationType; any value other than 1 or 2 leaves the
            // message that was set before.
            if (operationType == 1) {
                submitDialog.setMessage("正在提交...");
            } else if (operationType == 2) {
                submitDialog.setMessage("正在删除...");
            }
            submitDialog.show();
        }
    }
}
