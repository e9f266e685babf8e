/*
 * Order form for the NeedInfo item passed in the arguments. onCreate reads that item, the input
 * method service and the stored user prefs. initViews binds the price, quantity, phone and remark
 * fields, and onActivityCreated fills in the item title, shop name and phone. The static helpers
 * take the fragment as a parameter, so listener and task classes in this package can reach its
 * package-visible fields. showProgressDialog builds its dialog once and reuses it, and
 * checkSubmitResult turns a server reply into 1 or 0.
 */
package com.rennevan.hangye.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevan.hangye.BaseFragment;
import com.rennevan.hangye.common.JsonUtil;
import com.rennevan.hangye.common.UserPrefs;
import com.rennevan.hangye.entity.NeedInfo;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.entity.StatusInfo;
import com.rennevan.hangye.entity.UserInfo;
import com.rennevan.hangye.util.ResourceUtil;

public class AddGoodsOrderFragment extends BaseFragment {

    private TextView titleView;
    EditText priceEdit;
    EditText numEdit;
    EditText telEdit;
    EditText remarkEdit;
    TextView shopNameView;
    NeedInfo orderInfo;
    Toast toast;
    InputMethodManager inputMethodManager;
    UserPrefs dataManager;
    ProgressDialog progressDialog;
    Toast hintToast;
    AddGoodsOrderSubmitTask presenter;
    private View.OnClickListener clickListener = new AddGoodsOrderClickListener(this);

    // Returns 1 when the server accepted the order, otherwise 0 (showing the server message if any).
    static int checkSubmitResult(AddGoodsOrderFragment fragment, ResponseInfo info) {
        int result = 0;
        // If parseStatus gives null, the result stays 0 and no message is shown.
        StatusInfo status = JsonUtil.parseStatus(info.getContent());
        if (status != null) {
            // Code 0 is the only success value: code 0 gives 1, while code 3 gives 0 plus a toast
            // of the server message.
            if (status.getCode() == 0) {
                result = 1;
            } else if (fragment.getBaseActivity() != null) {
                // The returned toast is stored back in hintToast, so the next call passes that
                // same field to showToast again. The toast is skipped once the fragment has no
                // activity.
                fragment.hintToast = ResourceUtil.showToast(fragment.getBaseActivity(), fragment.hintToast, status.getMessage());
            }
        }
        return result;
    }

    static void showProgressDialog(AddGoodsOrderFragment fragment) {
        // The dialog is built lazily on the first call and kept in progressDialog, so later calls
        // only show it again.
        if (fragment.progressDialog == null) {
            if (fragment.getBaseActivity() == null) {
                // Without an attached activity no dialog can be built, so nothing is shown on this
                // call.
                return;
            }
            fragment.progressDialog = new ProgressDialog(fragment.getBaseActivity());
            fragment.progressDialog.setMessage("正在提交...");
            // Touching outside does not dismiss the dialog. A cancel, such as the back key, goes
            // to CancelOrderTaskListener with this fragment.
            fragment.progressDialog.setCanceledOnTouchOutside(false);
            fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            fragment.progressDialog.setOnCancelListener(new CancelOrderTaskListener(fragment));
        }
        if (fragment.progressDialog != null) {
            fragment.progressDialog.show();
        }
    }

    @Override
    public final void initViews(ViewGroup container) {
        super.initViews(container);
        titleView = (TextView) container.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "tv_title2", "id"));
        shopNameView = (TextView) container.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "tv_shopname", "id"));
        priceEdit = (EditText) container.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "et_price", "id"));
        numEdit = (EditText) container.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "et_num", "id"));
        telEdit = (EditText) container.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "et_tel", "id"));
        remarkEdit = (EditText) container.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "et_remark", "id"));
        // The back button and the post button share one listener, and the right button is hidden.
        container.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "btn_left", "id")).setOnClickListener(clickListener);
        container.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "btn_right", "id")).setVisibility(View.GONE);
        container.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "btn_post", "id")).setOnClickListener(clickListener);
        ((TextView) container.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "tv_title", "id"))).setText("供货意向");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Filling is skipped when isReady() is false. orderInfo and dataManager must already be
        // set by onCreate, which the fragment lifecycle runs first.
        if (isReady()) {
            initData();
            titleView.setText(orderInfo.getTitle());
            UserInfo userinfo = dataManager.loadUser();
            shopNameView.setText(userinfo.getShopName());
            // The phone field is prefilled from the stored user, so the user only edits it when it
            // differs.
            telEdit.setText(userinfo.getTel());
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(ResourceUtil.getResourceId(getBaseActivity(), "add_goodsorder", "layout"));
        inputMethodManager = (InputMethodManager) getBaseActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        dataManager = getBaseActivity().getApp().getUserPrefs();
        // Requires an arguments Bundle holding a NeedInfo under "info"; getArguments() is used
        // without a null check.
        orderInfo = (NeedInfo) getArguments().getSerializable("info");
    }

}
