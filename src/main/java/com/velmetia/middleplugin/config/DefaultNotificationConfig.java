/*
 * Returns a new StatusBarNotificationConfig with the library's defaults, a fresh object on every
 * call.
 */
package com.velmetia.middleplugin.config;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * 首次登录时使用的消息提醒配置
 */
public class DefaultNotificationConfig {
    public static StatusBarNotificationConfig create() {
        return new StatusBarNotificationConfig();
    }
}
