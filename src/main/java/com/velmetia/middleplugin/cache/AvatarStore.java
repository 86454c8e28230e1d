/*
 * Writes the avatar string under key avatar in the user_profile preferences, replacing any earlier
 * value; commit writes synchronously.
 */
package com.velmetia.middleplugin.cache;

import android.content.Context;

import com.velmetia.middleplugin.utils.AppGlobals;

/**
 * 保存当前用户的头像地址
 */
public class AvatarStore {
    public static void saveAvatar(String avatar) {
        AppGlobals.application.getSharedPreferences("user_profile", Context.MODE_PRIVATE).edit()
                .putString("avatar", avatar).commit();
    }
}
