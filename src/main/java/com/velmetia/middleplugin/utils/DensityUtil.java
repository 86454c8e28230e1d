/*
 * Converts dp to pixels using the application's display density and finds the status bar height,
 * which is cached in a static field after the first lookup.
 */
package com.velmetia.middleplugin.utils;

import java.lang.reflect.Field;

public class DensityUtil {
    public static int statusBarHeight = 0;

    /**
     * 获取状态栏的高度
     */
    public static int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(obj);
                statusBarHeight = AppGlobals.application.getApplicationContext().getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A failed or zero lookup falls back to 25 dp, and that value is cached, so the reflection
        // is not retried.
        if (statusBarHeight == 0) statusBarHeight = dpToPx(25);
        return statusBarHeight;
    }

    public static int dpToPx(float dp) {
        float density = AppGlobals.application.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest: 25 dp at density 2.75 is 68.75, which
        // becomes 69.
        return (int) (dp * density + 0.5f);
    }
}
