/*
 * Reports whether the device has a usable active network by asking ConnectivityManager.
 */
package com.rennevan.hangye.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {
    /**
     * 判断网络是否可用
     * @param context Context
     * @return boolean
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both yield false instead of throwing.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? false : info.isAvailable();
    }

    /**
     * Gives the same result as isNetworkAvailable, to which it only delegates.
     */
    public static boolean isConnected(Context context) { return isNetworkAvailable(context); }
    
}
