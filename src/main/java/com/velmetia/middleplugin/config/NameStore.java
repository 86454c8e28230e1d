/*
 * Writes the name under key name in the user_profile preferences file that AvatarStore also uses,
 * committing synchronously.
 */
package com.velmetia.middleplugin.config;

import android.content.Context;

import com.velmetia.middleplugin.utils.AppGlobals;

/**
 * 保存当前用户的昵称
 */
public class NameStore {
    public static void saveName(String name) {
        AppGlobals.application.getSharedPreferences("user_profile", Context.MODE_PRIVATE).edit()
                .putString("name", name).commit();
    }
}
