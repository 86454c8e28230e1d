/*
 * Lazily created singleton whose getContext returns the application object from AppGlobals, read
 * on every call rather than cached.
 */
package com.velmetia.multivideo.utils;

import android.content.Context;

import com.ky.syntask.utils.AppGlobals;

/**
 * Gives the plugin the host application's context.
 */
public class AppHolder {
    private static AppHolder instance;

    public static synchronized AppHolder getInstance() {
        if (instance == null) {
            instance = new AppHolder();
        }
        return instance;
    }

    public Context getContext() {
        return AppGlobals.application;
    }
}
