/*
 * Turns a past epoch time in milliseconds into a relative label: one fixed label for zero or
 * future offsets, then seconds, minutes or whole hours ago.
 */
package com.fentavik.livemodule.utils;

import com.ky.syntask.utils.Logger;

public class TimeUtils {
    public static String formatTimeAgo(Long timeSp) {
        Logger.logError("TimeUtils", "timeSp = " + timeSp);
        // Integer division throughout: 150000 ms ago gives offset 150 seconds, shown as 2 minutes.
        Long offset = (System.currentTimeMillis()-timeSp)/1000;
        if (offset <= 0) {
            return "刚刚";
        } else if (offset < 60) {
            return offset + "秒前";
        } else if (offset > 59 && offset < 60 * 60) {
            return offset / 60 + "分钟前";
        } else if (offset >= (60 * 60)) {
            Long longa = offset / (60 * 60);
            if (longa.longValue() == 0) {
                return "1小时前";
            } else {
                return longa + "小时前";
            }
        }
        return "";
    }
}
