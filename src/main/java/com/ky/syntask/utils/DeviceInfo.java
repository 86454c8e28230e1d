/*
 * Static getters for the OS release string, the device model and the session key that UserSession
 * currently holds.
 */
package com.ky.syntask.utils;

import android.os.Build;

/**
 * 设备信息
 */
public class DeviceInfo {

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceType() {
        return Build.MODEL;
    }

    public static String getSessionId() {
        return UserSession.getSessionKey();
    }
}
