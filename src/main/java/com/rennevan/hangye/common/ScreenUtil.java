/*
 * Reads the default display's metrics through the window service and copies the width and height
 * in pixels and the density into a PicInfo.
 */
package com.rennevan.hangye.common;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.rennevan.hangye.entity.PicInfo;

/**
 * 屏幕相关操作
 */
public final class ScreenUtil {
    /**
     * 取得屏幕信息
     * @param context 上下文环境
     * @return PicInfo 屏幕宽度、高度和密度
     */
    public static PicInfo getScreenInfo(Context context) {
        PicInfo picInfo = new PicInfo();
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(dm);
        // Width and height are ints in DisplayMetrics, so they pass through the float array
        // unchanged; density stays a float such as 2.0.
        float[] info = new float[] { dm.widthPixels, dm.heightPixels, dm.density };
        picInfo.setWidth((int) info[0]);
        picInfo.setHeight((int) info[1]);
        picInfo.setDensity(info[2]);
        return picInfo;
    }
}
