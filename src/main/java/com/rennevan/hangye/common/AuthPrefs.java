/*
 * Keeps per-platform authorization data in the "share_data" preferences file, with every key
 * suffixed by a share type such as 1 or 2. buildAccount assembles an AuthAccount from app-level
 * settings held by MainApp plus the stored token, expiry and extra values. It uses getTokenStatus
 * to grade the expiry and getAuthParams to collect the type-specific extras. saveAuthParams writes
 * a map of strings back into the same file, so the keys it writes are what buildAccount later
 * reads.
 */
package com.rennevan.hangye.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.entity.AuthAccount;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class AuthPrefs extends PrefsHelper {
	/**
	 * Kept for buildAccount, which casts it to MainApp, so it must be the application object or
	 * that cast throws ClassCastException.
	 */
	public Context context;
	
    public AuthPrefs(Context context) {
    	super(context, "share_data");
        this.context = context;
    }

    /**
     * Collects the extra values for a share type. Type 1 yields openid, refresh_token, name and
     * nick, read from keys such as "openid_1"; type 2 yields only uid from "uid_2"; any other type
     * gives an empty map. Missing entries come back as empty strings.
     */
    private Map getAuthParams(int shareType) {
        Map map = new HashMap();
        if (shareType == 1) {
            map.put("openid", prefs.getString("openid_" + shareType, ""));
            map.put("refresh_token", prefs.getString("refresh_token_"
                    + shareType, ""));
            map.put("name",
                    prefs.getString("name_" + shareType, ""));
            map.put("nick",
                    prefs.getString("nick_" + shareType, ""));
        } else if (shareType == 2) {
            map.put("uid",
                    prefs.getString("uid_" + shareType, ""));
        }
        return map;
    }
    
    /**
     * 获取令牌状态
     * @param index
     * @return int -1 过期 1 有效 0 未授权
     */
    public final int getTokenStatus(int index, String... expires) {
        // Result codes: 0 when no expiry is stored or it is 0, 1 while the token is valid, -1 once
        // it counts as expired.
        int result = 0;
        
        long expiresInDate = 0l;
        // A caller-supplied expiry string wins over the stored one, and only its first element is
        // used. Either value must parse as a long in epoch milliseconds, or parseLong throws
        // NumberFormatException.
        if (expires != null && expires.length > 0) {
            expiresInDate = Long.parseLong(expires[0]);
        } else {
            expiresInDate = Long.parseLong(prefs.getString("expires_in_date_"
                    + index, "0"));
        }
        if (expiresInDate != 0) {
            // The token counts as expired 1800000 ms (30 minutes) before its real end. Example: an
            // expiry one hour ahead gives a diff of 30 minutes, so 1; one 20 minutes ahead gives a
            // negative diff, so -1.
            long diff = expiresInDate - 1800000 - System.currentTimeMillis();
            if (diff > 0) {
                result = 1;
            } else {
                result = -1;
            }
        }
        return result;
    }
    
    /**
     * Types 1 and 2 are filled the same way and differ only in their preference keys and their
     * fixed name and type. Any other shareType leaves the account with only its auth params set.
     */
    public final AuthAccount buildAccount(int shareType, AuthPrefs authPrefs) {
        AuthAccount account = new AuthAccount();
        MainApp app = (MainApp) context;
        if(shareType == 1){
            account.setId(1);
            // App key, redirect URI and secret come from MainApp settings, not from this file;
            // every "a" is removed from the key before it is stored.
            account.setAppKey(app.getPreference("tencent_sapp_key", "").toString().replace("a", ""));
            account.setRedirectUri(app.getPreference("tencent_redirect_uri", ""));
            account.setAppSecret(app.getPreference("tencent_sapp_secret", "").toString());
            account.setName("腾讯微博");
            account.setType(1);
            String expires = authPrefs.getString("expires_in_" + shareType, "0");
            account.setExpiresIn(expires); 
            expires = authPrefs.getString("expires_in_date_" + shareType, "0");
            account.setExpiresInDate(expires);
            int expiresStatus = authPrefs.getTokenStatus(account.getIndex(), account.getExpiresInDate());
            account.setTokenStatus(expiresStatus);
            
            final String token = authPrefs.getString("access_token_"
                    + shareType, "");
            account.setAccessToken(token);
            final String secret = authPrefs.getString("refresh_token_"
                    + shareType, "");
            account.setRefreshToken(secret);
            
            // This second check does not use the expiry just read; it looks up "expires_in_date_"
            // plus account.getIndex() in the stored preferences. Its result replaces the status
            // set above, so the final status depends on which key that index selects.
            expiresStatus = authPrefs.getTokenStatus(account.getIndex());
            account.setTokenStatus(expiresStatus);
        } else if(shareType == 2) {
            account.setId(2);
            account.setAppKey(app.getPreference("sina_sapp_key", "").toString().replace("a", ""));
            account.setRedirectUri(app.getPreference("sina_redirect_uri", ""));
            account.setAppSecret(app.getPreference("sina_sapp_secret", "").toString());
            account.setName("新浪微博");
            account.setType(2);
            String expires = authPrefs.getString("expires_in_" + shareType, "0");
            account.setExpiresIn(expires); 
            expires = authPrefs.getString("expires_in_date_" + shareType, "0");
            account.setExpiresInDate(expires);
            int expiresStatus = authPrefs.getTokenStatus(account.getIndex(), account.getExpiresInDate());
            account.setTokenStatus(expiresStatus);
            
            final String token = authPrefs.getString("access_token_"
                    + shareType, "");
            account.setAccessToken(token);
            final String secret = authPrefs.getString("refresh_token_"
                    + shareType, "");
            account.setRefreshToken(secret);
            
            expiresStatus = authPrefs.getTokenStatus(account.getIndex());
            account.setTokenStatus(expiresStatus);
        }
        account.setAuthParams(authPrefs.getAuthParams(shareType));
        return account;
    }
    
    /**
     * Writes each entry verbatim as a string and commits synchronously. Keys are not suffixed
     * here, so callers must pass full keys such as "openid_1" for getAuthParams and buildAccount
     * to find them. A non-String key or value throws ClassCastException.
     */
    public final void saveAuthParams(Map authParams) {
        SharedPreferences.Editor editor = prefs.edit();

        for (Iterator it = authParams.keySet().iterator(); it.hasNext();) {
            String key = (String) it.next();
            editor.putString(key, (String) authParams.get(key));
        }
        editor.commit();
    }
}
