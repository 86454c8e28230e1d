/*
 * Reads and writes notification preferences in the notification_settings file, and stores the
 * status bar config as Gson JSON.
 */
package com.velmetia.middleplugin.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.velmetia.middleplugin.utils.AppGlobals;

/**
 * 消息提醒设置，保存在本地
 */
public class NotificationSettings {
    private static SharedPreferences prefs() {
        // Resolved on every call through AppGlobals.application, which must be set before any
        // method here runs.
        return AppGlobals.application.getSharedPreferences("notification_settings", Context.MODE_PRIVATE);
    }

    /**
     * 消息提醒默认打开
     */
    public static boolean isNotificationEnabled() {
        return prefs().getBoolean("notification_enabled", true);
    }

    /**
     * Null until a config has been saved.
     */
    public static StatusBarNotificationConfig getStatusBarConfig() {
        String json = prefs().getString("status_bar_config", "");
        // An empty string marks a config that was never saved. A saved config comes back as a new
        // object built from the JSON.
        return json.isEmpty() ? null : new Gson().fromJson(json, StatusBarNotificationConfig.class);
    }

    public static void saveStatusBarConfig(StatusBarNotificationConfig config) {
        // commit blocks until the value is written, so a getStatusBarConfig call right after it
        // sees the new config.
        prefs().edit().putString("status_bar_config", new Gson().toJson(config)).commit();
    }
}
