/*
 * Shared debounce: it reports a click as too fast when it comes within 500 ms of the last accepted
 * click.
 */
package com.fentavik.utils;

public class FastClickGuard {
    private static long lastClickTime = 0;

    public static boolean isFastClick() {
        long nowTime = System.currentTimeMillis();
        // Rejected clicks do not move lastClickTime, so taps at 0, 300 and 600 ms give accept,
        // reject, accept.
        if ((nowTime - lastClickTime) < 500L)
            return true;
        lastClickTime = nowTime;
        return false;
    }
}
