/*
 * If AppGlobals.application is still null when this class is first used, the field stays null.
 */
package com.velmetia.middleplugin.utils;

import android.content.Context;

/**
 * The application context, taken from AppGlobals when this class is first used.
 */
public class ContextHolder {
    public static Context context = AppGlobals.application;
}
