/*
 * Stores the signed-in user's id, username, real name, phone and isBelieve flag in the
 * "user_config" preferences file and mirrors them in a cached UserInfo. The constructor loads the
 * user at once, and getUser rereads the file on each call. saveUser writes all five fields, then
 * caches the given object.
 */
package com.rennevan.hangye.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.rennevan.hangye.entity.UserInfo;

/**
 * sharepreferences获取用户信息接口类
 */
public final class UserPrefs extends PrefsHelper {
    private UserInfo user;

    public UserPrefs(Context context) {
    	
        super(context, "user_config");
        loadUser();
    }

    /**
     * Defaults used when a key is absent: id 0, null strings and false for isBelieve.
     */
    public final UserInfo loadUser() {
        user = new UserInfo();
        user.setId(prefs.getInt("id",0));
        user.setUsername(prefs.getString("username", null));
        user.setRealname(prefs.getString("realname", null));
        user.setTel(prefs.getString("tel", null));
        user.setBelieve(prefs.getBoolean("isBelieve", false));
        return user;
    }

    public final UserInfo getUser() {
        return loadUser();
    }

    public final void saveUser(UserInfo userInfo) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("id", userInfo.getId());
        editor.putString("username", userInfo.getUsername());
        editor.putString("realname", userInfo.getRealname());
        editor.putBoolean("isBelieve", userInfo.isBelieve());
        editor.putString("tel", userInfo.getTel());
        editor.commit();
        user = userInfo;
    }
}
