/*
 * Shows an order form for one Product passed in the fragment arguments, with its title and unit
 * price, a quantity field, contact and remark fields, and a running total. onCreate loads the
 * layout and reads the product, initViews binds the views and listeners, and onActivityCreated
 * then fills in the title, the price and an initial total of "0". The static helpers let the
 * listeners, the quantity watcher and the submit task, which live in other classes, reach the
 * fragment's private state: they update the total, show the shared progress dialog and read the
 * server's reply.
 */
package com.rennevan.hangye.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevan.hangye.BaseFragment;
import com.rennevan.hangye.common.JsonUtil;
import com.rennevan.hangye.common.UserPrefs;
import com.rennevan.hangye.entity.Product;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.entity.StatusInfo;
import com.rennevan.hangye.util.ResourceUtil;

public class AddNeedOrderFragment extends BaseFragment {

    private TextView titleView;
    private TextView priceView;
    private TextView totalPriceView;
    EditText numEdit;
    EditText telEdit;
    EditText addressEdit;
    EditText usernameEdit;
    EditText remarkEdit;
    /**
     * Set only from the "info" argument in onCreate; onActivityCreated dereferences it without a
     * null check.
     */
    Product orderInfo;
    InputMethodManager inputMethodManager;
    UserPrefs dataManager;
    Toast toast;
    ProgressDialog progressDialog;
    /**
     * ResourceUtil.showToast gets this toast and returns one, which is stored back so the next
     * server message goes through the same instance.
     */
    Toast hintToast;
    SubmitOrderTask presenter;
    boolean isEnabled;
    /**
     * Built during field initialisation with this fragment, and shared by the back button and the
     * post button.
     */
    private View.OnClickListener clickListener = new AddNeedOrderClickListener(this);

    // Returns 1 when the server accepted the order, otherwise 0 (showing the server message if any).
    static int checkSubmitResult(AddNeedOrderFragment fragment, ResponseInfo info) {
        int result = 0;
        // If the reply content cannot be parsed into a status, the result stays 0 and no message
        // is shown.
        StatusInfo status = JsonUtil.parseStatus(info.getContent());
        if (status != null) {
            if (status.getCode() == 0) {
                result = 1;
            } else if (fragment.getBaseActivity() != null) {
                fragment.hintToast = ResourceUtil.showToast(fragment.getBaseActivity(), fragment.hintToast, status.getMessage());
            }
        }
        return result;
    }

    /**
     * Static bridge so classes outside this one can call the private setTotalPrice.
     */
    static void updateTotalPrice(AddNeedOrderFragment fragment, String str) {
        fragment.setTotalPrice(str);
    }

    private void setTotalPrice(String str) {
        // The SPANNABLE buffer type makes getText return a Spannable, which the next line's cast
        // depends on.
        totalPriceView.setText(str + "元", TextView.BufferType.SPANNABLE);
        Spannable spanText = (Spannable) totalPriceView.getText();
        // The red span covers only the number: for "12" the text becomes "12元" and characters 0 to
        // 2 are coloured, so the suffix keeps the default colour. With no activity the text is set
        // but left uncoloured.
        if (getBaseActivity() != null)
            spanText.setSpan(
                    new ForegroundColorSpan(getBaseActivity().getResources().getColor(
                            ResourceUtil.getResourceId(getBaseActivity(), "my_red", "color"))), 0, str
                            .length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    static void showProgressDialog(AddNeedOrderFragment fragment) {
        // The dialog is created once and reused; if there is no activity yet, the method returns
        // and nothing is shown.
        if (fragment.progressDialog == null) {
            if (fragment.getBaseActivity() == null) {
                return;
            }
            fragment.progressDialog = new ProgressDialog(fragment.getBaseActivity());
            fragment.progressDialog.setMessage("正在提交...");
            fragment.progressDialog.setCanceledOnTouchOutside(false);
            fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Touches outside the dialog are ignored, so only a cancel, such as the back key,
            // reaches this listener.
            fragment.progressDialog.setOnCancelListener(new AddNeedOrderCancelListener(fragment));
        }
        if (fragment.progressDialog != null) {
            fragment.progressDialog.show();
        }
    }

    @Override
    public final void initViews(ViewGroup container) {
        super.initViews(container);
        titleView = (TextView) container.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "tv_title2", "id"));
        priceView = (TextView) container.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "tv_price", "id"));
        totalPriceView = (TextView) container.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "tv_totalprice", "id"));
        usernameEdit = (EditText) container.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "et_username", "id"));
        addressEdit = (EditText) container.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "et_address", "id"));
        telEdit = (EditText) container.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "et_tel", "id"));
        remarkEdit = (EditText) container.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "et_remark", "id"));
        numEdit = (EditText) container.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "et_num", "id"));
        // The watcher is added only after numEdit has been found, because it needs the bound
        // field.
        numEdit.addTextChangedListener(new QuantityWatcher(this));
        container.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "btn_left", "id")).setOnClickListener(clickListener);
        // The right title-bar button is hidden because this screen does not use it.
        container.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "btn_right", "id")).setVisibility(View.GONE);
        container.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "btn_post", "id")).setOnClickListener(clickListener);
        ((TextView) container.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "tv_title", "id"))).setText("在线下单");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are filled only when isReady() returns true; otherwise they keep their layout
        // defaults.
        if (isReady()) {
            initData();
            titleView.setText(orderInfo.getTitle());
            // The same red-number pattern as setTotalPrice, with the span length taken from the
            // price's string form.
            priceView.setText(orderInfo.getPrice() + "元", TextView.BufferType.SPANNABLE);
            ((Spannable) priceView.getText()).setSpan(
                    new ForegroundColorSpan(getBaseActivity().getResources().getColor(
                            ResourceUtil.getResourceId(getBaseActivity(), "my_red", "color"))), 0,
                    (orderInfo.getPrice() + "").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The total starts at "0" until the quantity text changes.
            setTotalPrice("0");
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(ResourceUtil.getResourceId(getBaseActivity(), "add_needorder", "layout"));
        inputMethodManager = (InputMethodManager) getBaseActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        dataManager = getBaseActivity().getApp().getUserPrefs();
        // The caller must supply arguments holding a Product under "info"; with no arguments,
        // getArguments() returns null and this line throws.
        orderInfo = (Product) getArguments().getSerializable("info");
    }
}
