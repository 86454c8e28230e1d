/*
 * Decides whether an activity's screen has a notch by trying several manufacturer-specific probes
 * in turn, then falling back to the platform DisplayCutout. Each probe uses reflection or a system
 * feature flag and reports false on failure, so hasNotch returns true as soon as one probe says
 * yes. The context passed to hasNotch must be an Activity, since it is cast directly.
 */
package com.velmetia.middleplugin.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotchUtil {
    /**
     * Reads an integer system property through the hidden SystemProperties class by reflection,
     * with 0 as the default; unless the manufacturer check passes it returns 0 without trying.
     */
    private static int getSystemPropertyInt(String key, Activity activity) {
        int result = 0;
        if(!isXiaomiDevice())return result;
        try {
            ClassLoader classLoader = activity.getClassLoader();
            Class<?> SystemProperties = classLoader.loadClass("android.os.SystemProperties");
            Method method = SystemProperties.getMethod("getInt", String.class, int.class);
            //参数
            Object[] paramTypes = new Object[2];
            paramTypes[0] = new String(key);
            paramTypes[1] = new Integer(0);
            // The static method is invoked with the Class object as receiver, which is ignored for
            // static calls.
            result = (Integer) method.invoke(SystemProperties, paramTypes);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return result;
    }

    @TargetApi(28)
    private static DisplayCutout getDisplayCutout(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        if (decorView == null) return null;
        DisplayCutout displayCutout = null;
        // Cutout information exists only from API 28; on older releases, or when the root insets
        // are still null, this returns null.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            if (windowInsets == null) return null;
            displayCutout = windowInsets.getDisplayCutout();
        }
        return displayCutout;
    }

    private static boolean isXiaomiDevice() {
        // Exact, case-sensitive match on Build.MANUFACTURER.
        return "Xiaomi".equals(android.os.Build.MANUFACTURER);
    }

    private static boolean hasHuaweiNotch(Context context) {
        boolean isNotch = false;
        try {
            Class<?> forName = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = forName.getMethod("hasNotchInScreen");
            // Any exception or error from this reflection is caught below and leaves the result
            // false.
            isNotch = (boolean) get.invoke(forName);
            Log.e("============", "7777777" + isNotch);
        } catch (ClassNotFoundException e) {
            Log.e("============", "7777777" + isNotch);
        } catch (NoSuchMethodException e) {
            Log.e("============", "7777777" + isNotch);
        } catch (Exception e) {
            Log.e("============", "7777777" + isNotch);
        } catch (Throwable e) {
            Log.e("============", "7777777" + isNotch);
        }
        return isNotch;
    }

    private static boolean hasOppoNotch(Context context) {
        // A feature flag declared by the system, so no reflection is needed.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    private static boolean hasVivoNotch(Context context) {
        //Vivo提供了一个工具类：android.util.FtFeature
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class<?> FtFeature = classLoader.loadClass("android.util.FtFeature");
            Method method = FtFeature.getMethod("isFeatureSupport", int.class);
            // Any Throwable is swallowed, so devices without this class report no notch.
            ret = (boolean)method.invoke(FtFeature, 0x20);
        } catch (Throwable e) {
        }
        return ret;
    }
    public static boolean hasNotch(Context context) {
        Activity activity = (Activity)context;
        if (1 == getSystemPropertyInt("ro.miui.notch",activity)) //小米系列手机是否有刘海屏
        {
            return true;
        }
        if (hasHuaweiNotch(context)) {//1.华为手机
            return true;
        }
        if (hasOppoNotch(context)) {//oppo手机
            return true;
        }
        if (hasVivoNotch(context)) {//vivo手机
            return true;
        }
        // Final fallback: getRootWindowInsets is null before the view is attached, so this check
        // only finds a cutout once the window is attached.
        DisplayCutout cutout = getDisplayCutout(activity); //获取刘海信息
        return cutout != null;
    }
}
