/*
 * Reads values saved in two private SharedPreferences files: the app type string and the login
 * info stored as JSON.
 */
package com.velmetia.middleplugin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ky.syntask.protocol.data.LoginResponse.LoginInfo;

public class SessionStore {
    // 读取保存的app类型
    public static String getAppType(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("app_type", Context.MODE_PRIVATE);
        return sharedPreferences.getString("app_type", "");
    }

    public static LoginInfo getLoginInfo(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("fentavik", Context.MODE_PRIVATE);
        String response = sharedPreferences.getString("user_info", "");
        // A missing or empty entry yields null; otherwise Gson maps the JSON to LoginInfo, and
        // malformed JSON makes fromJson throw.
        if (!"".equals(response)) {
            Gson gson = new Gson();
            return gson.fromJson(response, LoginInfo.class);
        } else {
            return null;
        }

    }
}
