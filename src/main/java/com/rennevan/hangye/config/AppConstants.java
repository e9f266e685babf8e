/*
 * Builds storage paths and broadcast or action names from the package name. The values are
 * computed once, when the class is first used. MainApp.onCreate must therefore have set the
 * package name first; otherwise channelRoot becomes "/null". For a package p, cacheDir is
 * "/p/cache/" and messageReceiverAction is "p.receiver.message".
 */
package com.rennevan.hangye.config;

import com.rennevan.hangye.app.MainApp;

/**
 * <p>Title: App的常量配置</p>
 */
public final class AppConstants
{

    /**
     * 本地存储数据路径常量定义
     */
    public final static String channelRoot = "/" + MainApp.getAppPackage();
    public final static String cacheDir = channelRoot + "/cache/";
    public final static String downloadDir = channelRoot + "/download/";
    public final static String dataDir = channelRoot + "/data/";
    /**
     * Both imageDir and cacheDataDir sit under cacheDir, giving "/p/cache/image/" and
     * "/p/cache/data/".
     */
    public final static String imageDir = cacheDir
            + "image/";
    public final static String cacheDataDir = cacheDir + "data/";
    /**
     * 广播或service动作常量定义
     */
    public final static String messageReceiverAction = MainApp.getAppPackage()
            + ".receiver.message";
    public final static String eventReceiverAction = MainApp.getAppPackage()
            + ".receiver.event";
    public final static String menuReceiverAction = MainApp.getAppPackage()
            + ".receiver.menu";
    public final static String menuDoReceiverAction = MainApp.getAppPackage()
            + ".receiver.menu_do";

    public final static String gpsBroadcastAction = MainApp.getAppPackage()
            + ".broadcast.gps";
    public final static String orderCountBroadcastAction = MainApp.getAppPackage()
            + ".broadcast.ordercount";
    public final static String messageAction = MainApp.getAppPackage()
            + ".action.msg";
    public final static String updateAction = MainApp.getAppPackage()
            + ".action.update";

}
