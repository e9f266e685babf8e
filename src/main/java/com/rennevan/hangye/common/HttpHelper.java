/*
 * Builds an Apache HttpGet or HttpPost for a URL and hands it to a RequestExecutor. The executor
 * chosen decides which QuickHttpClient method runs. Every request first calls
 * QuickHttpClient.initCache, and POSTs also get a referer header and have expect-continue turned
 * off. The public request methods cast the executor's result to ResponseInfo. showErrorToast maps
 * response states to messages and reuses one Toast.
 */
package com.rennevan.hangye.common;

import android.content.Context;
import android.widget.Toast;

import com.rennevan.hangye.config2.ApiUrls;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.util.QuickHttpClient;
import com.rennevan.hangye.util.ResourceUtil;

import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

public final class HttpHelper {
    /**
     * State 0 shows string resource error_2 and -1 shows error_3. Any other state shows nothing
     * and returns mToast unchanged, which may be null. An existing toast is updated in place, so
     * callers should keep the returned one and pass it back to avoid stacked toasts.
     */
    public static Toast showErrorToast(Context context, Toast mToast, int state) {
        String strText = null;
        if (state == 0) {
            strText = context.getResources().getString(
                    ResourceUtil.getResourceId(context, "error_2", "string"));
        } else if (state == -1) {
            strText = context.getResources().getString(
                    ResourceUtil.getResourceId(context, "error_3", "string"));
        }
        if(strText != null) {
            if(mToast == null) {
                mToast = Toast.makeText(context, strText, Toast.LENGTH_SHORT);
            } else {
                mToast.setText(strText);
            }
            mToast.show();
        }
        return mToast;
    }
    
    /**
     * http的get请求
     * @param url 请求地址
     */
    public static ResponseInfo get(String url) {
        return (ResponseInfo)executeGet(url, new HttpGetExecutor());
    }

    /**
     * http的post请求，以参数列表方式封装参数
     * @param url 请求地址
     * @param params 参数列表
     */
    public static ResponseInfo post(String url, List params) {
        return (ResponseInfo)executePost(url, new HttpPostListExecutor(params));
    }

    /**
     * http的post请求，以nameValuePair方式封装参数
     * @param url 请求地址
     * @param nameValuePair 参数列表
     */
    public static ResponseInfo postWithReferer(String url, List nameValuePair, String cacheKey) {
    	return (ResponseInfo)executePost(url, new HttpPostFormExecutor(cacheKey, nameValuePair));
    }
    
    /**
     * http的get请求
     * @param url 请求地址
     */
    private static Object executeGet(String url, RequestExecutor executor) {
    	final HttpGet httpGet = new HttpGet(url);
        QuickHttpClient.initCache();
        return executor.execute(httpGet);
    }

    /**
     * http的get请求
     * @param url 请求地址
     */
    public static ResponseInfo getText(String url) {
    	return (ResponseInfo)executeGet(url, new HttpGetTextExecutor());
    }
    
    /**
     * http的post请求
     * @param url 请求地址
     */
    private static Object executePost(String url, RequestExecutor executor) {
        final HttpPost httpPost = new HttpPost(url);
        httpPost.setHeader("referer", ApiUrls.baseUrl);
        // Turns off the Expect: 100-continue handshake, so the body is sent without waiting for
        // the server's interim reply.
        httpPost.getParams().setBooleanParameter("http.protocol.expect-continue", false);
        QuickHttpClient.initCache();
        return executor.execute(httpPost);
    }

}
