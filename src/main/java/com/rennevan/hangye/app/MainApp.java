/*
 * Runs once at process start to set up shared app state. onCreate opens the "sys_config"
 * preferences, builds the AuthPrefs and UserPrefs helpers, reads screen info, and records the
 * package name and manifest meta-data in static fields. It then loads the raw "configure"
 * properties. The static getters only return useful values after onCreate has run. The flags
 * configLoaded and mainReady change only through their setters, or at the start of onCreate.
 */
package com.rennevan.hangye.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.rennevan.hangye.common.AuthPrefs;
import com.rennevan.hangye.common.ScreenUtil;
import com.rennevan.hangye.common.UserPrefs;
import com.rennevan.hangye.entity.PicInfo;
import com.rennevan.hangye.util.ResourceUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

/**
 * <p>Title: MainApp类，初始化系统参数以及属性配置</p>
 * <p>Description: 该类程序启动加载，初始化系统参数以及属性配置 </p>
 */
public class MainApp extends Application
{
    /**
     * 系统配置存储
     */
    private SharedPreferences preferences;
    /**
     * application运行信息
     */
    private ApplicationInfo applicationInfo;
    private AuthPrefs networkManager;
    private UserPrefs dataManager;
    /**
     * configure配置文件中的属性
     */
    private static Properties properties = new Properties();
    public static int launchCount;
    /**
     * Holds the PicInfo returned by ScreenUtil.getScreenInfo during onCreate.
     */
    private PicInfo userInfo;
    /**
     * Meta信息
     */
    private static Bundle metaData;
    /**
     * 包名字符串
     */
    private static String packageName;
    private boolean configLoaded;
    private boolean mainReady;
    /**
     * 是否启用Debug模式
     */
    private static boolean debugMode = true;

    /**
     * 获取渠道号id
     * @return
     */
    public static String getChannelId(){
        return getMetaData("CHANNEL_ID");
    }
    /**
     *
     * 获取Meta信息
     * @param name
     * @return
     */
    public static String getMetaData(String name)
    {
        // The key must exist in the manifest meta-data and onCreate must have filled metaData;
        // otherwise toString is called on null and throws. toString turns a numeric value such as
        // 1001 into "1001".
        return metaData.get(name).toString();
    }

    /**
     *
     * 获取Properties配置文件中对应的属性值
     * @param name
     * @param defaultValue
     * @return
     */
    public static String getPropertyUtf8(final String name,
            final String defaultValue)
    {
        // Properties.load reads its stream as ISO-8859-1. Turning the value back into ISO-8859-1
        // bytes and decoding those bytes as UTF-8 restores UTF-8 text. For example, "中" stored as
        // three UTF-8 bytes comes back as "中". On any failure, such as a missing key with a null
        // default, the value is returned unchanged.
        String value = properties.getProperty(name, defaultValue);
        try
        {
            value = new String(value.getBytes("ISO-8859-1"), "utf-8");
        }
        catch (final UnsupportedEncodingException e)
        {
        }
        catch (final Throwable e)
        {
        }
        return value;
    }

    public static String getAdminUserIdKey() {
        return "admin_user_id";
    }

    /**
     * 获取包名字符串
     * @return packageName 包名字符串
     */
    public static String getAppPackage()
    {
        return packageName;
    }

    /**
     * 是否启用Debug模式
     * @return debugMode Debug模式
     */
    public static boolean isDebugMode()
    {
        return debugMode;
    }

    /**
     * 禁用Debug模式
     */
    public static void disableDebugMode()
    {
        debugMode = false;
    }

    /**
     * 加载配置文件
     * @return
     */
    private boolean loadConfigure()
    {
        // Only an IOException sets the result to false. Any other Throwable is caught, and the
        // method still returns true.
        boolean loaded = true;
        try
        {
            properties.load(getResources().openRawResource(
                    ResourceUtil.getResourceId(this, "configure", "raw")));
        }
        catch (final IOException e)
        {
            loaded = false;
        }
        catch (final Throwable e)
        {
        }
        return loaded;
    }

    /**
     * 设置配置文件加载成功
     * @param loaded
     */
    public final void setConfigLoaded(final boolean loaded)
    {
        configLoaded = loaded;
    }

    /**
     * 获取指定系统存储信息
     * @param name
     * @param defVal
     * @return
     */
    public final String getPreference(final String name, final String defVal)
    {
        return preferences.getString(name, defVal);
    }

    /**
     * 设置是否主界面就绪
     * @param mainReady
     */
    public final void setMainReady(final boolean mainReady)
    {
        this.mainReady = mainReady;
    }

    /**
     * 设置系统信息
     * @param name
     * @param value
     */
    public final void putPreference(final String name, final String value)
    {
        // commit writes to storage synchronously before it returns.
        final SharedPreferences.Editor ed = preferences.edit();
        ed.putString(name, value);
        ed.commit();
    }

    /**
     * 系统配置是否加载成功
     * @return
     */
    public final boolean isConfigLoaded()
    {
        return configLoaded;
    }

    /**
     * 主界面是否就绪
     * @return
     */
    public final boolean isMainReady()
    {
        return mainReady;
    }

    public final PicInfo getUserInfo()
    {
        return userInfo;
    }

    public final UserPrefs getDataManager()
    {
        return dataManager;
    }

    /**
     * Returns the same UserPrefs instance as getDataManager.
     */
    public final UserPrefs getUserPrefs()
    {
        return dataManager;
    }

    public final AuthPrefs getNetworkManager()
    {
        return networkManager;
    }

    /**
     * 初始化系统参数与配置
     */
    @Override
    public void onCreate()
    {
        super.onCreate();


        preferences = getSharedPreferences("sys_config",
                Context.MODE_PRIVATE);

        networkManager = new AuthPrefs(this);

        dataManager = new UserPrefs(this);

        userInfo = ScreenUtil.getScreenInfo(this);


        // The main screen starts out not ready. Other code sets it later through setMainReady.
        mainReady = false;
        packageName = getPackageName();
        try
        {
            // GET_META_DATA is needed here; without it applicationInfo.metaData is not filled in.
            applicationInfo = getPackageManager().getApplicationInfo(
                    getPackageName(), PackageManager.GET_META_DATA);
        }
        catch (final PackageManager.NameNotFoundException e)
        {
        }
        // If the lookup failed, applicationInfo is still null and metaData keeps its earlier
        // value, which is null at process start.
        if (applicationInfo != null)
        {
            metaData = applicationInfo.metaData;
        }

        // The result is thrown away, so configLoaded stays false until setConfigLoaded is called.
        loadConfigure();
    }

}
