/*
 * Handles the message sent when the app-info request ends. For what 0 it swaps the loading view
 * for the scroll content and parses the ResponseInfo stored in the bundle under "info". It then
 * passes the resulting flag to showRetry and, if the fragment still has its activity, shows an
 * error toast for the response code. Other what values are ignored.
 */
package com.rennevan.hangye.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.entity.ResponseInfo;

/**
 * 网络连接处理类
 */
@SuppressLint("HandlerLeak")
final class AppInfoDetailHandler extends Handler {
    /** 该监听器所属的Fragment */
    private final AppInfoDetailFragment fragment;

    /**
     * 构造函数
     * @param fragment AppInfoDetailFragment Fragment
     */
    AppInfoDetailHandler(AppInfoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 0:
                // The loading indicator is stopped and hidden before any parsing, so the content
                // area is shown whether or not the response carries data.
                fragment.loadingIcon.clearAnimation();
                fragment.loadingLayout.setVisibility(View.GONE);
                fragment.scrollContainer.setVisibility(View.VISIBLE);

                // 获取服务器响应结果
                ResponseInfo info = msg.getData().getParcelable("info");
                Log.i("XFMain", "app_info>" + info.getContent());
                // 判断有信息返回
                if (!TextUtils.isEmpty(info.getContent())) {
                    // 解析返回的数据
                    int dataFlag = AppInfoDetailFragment.parseResponse(fragment, info);
                    // 处理从服务器端返回的数据
                    AppInfoDetailFragment.showRetry(fragment, dataFlag);
                } else {
                    // Null or empty content skips parsing and passes flag 0 to showRetry.
                    AppInfoDetailFragment.showRetry(fragment, 0);
                }

                // Without an activity only the toast is skipped, because the view changes above
                // have already been applied.
                if (fragment.getMainActivity() == null) {
                    return;
                }

                // 显示 网络操作 过程中的错误信息，如认证失败、账号冲突、参数错误等
                fragment.toast = HttpHelper.showErrorToast(fragment.getMainActivity(), fragment.toast,
                        info.getCode());

                break;
        }
    }
}
