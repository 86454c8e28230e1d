/*
 * Makes an activity draw under a transparent status bar and lets its layout extend into the
 * display cutout. setImmersiveStatusBar sets the window flags, then marks each ViewGroup child of
 * the content view to fit system windows, so it must run after setContentView has added those
 * children.
 */
package com.velmetia.middleplugin.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class StatusBarUtil {
    private static void fitSystemWindowsChildren(Activity activity) {
        // Only the direct children of android.R.id.content are visited, and plain View children
        // are left alone.
        ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
        int count = rootView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = rootView.getChildAt(i);
            if (child instanceof ViewGroup) {
                // fitsSystemWindows pads the child by the system window insets so its content is
                // not hidden under the bar, and clipToPadding keeps drawing inside that padding.
                child.setFitsSystemWindows(true);
                ((ViewGroup) child).setClipToPadding(true);
            }
        }
    }

    /**
     * 刘海屏：内容可以延伸到刘海区域（API 28+）
     */
    @TargetApi(Build.VERSION_CODES.P)
    public static void adaptDisplayCutout(Activity activity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // SHORT_EDGES lets the window lay out into cutouts on the short edges; the attributes are
        // set back on the window for the change to apply.
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        activity.getWindow().setAttributes(params);
    }

    /**
     * activity 布局延伸到 statusBar所在地方，把方法放在 setContentView 之后就好
     */
    public static void setImmersiveStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        setStatusBarStyle(activity);
        fitSystemWindowsChildren(activity);
    }

    /**
     * 直接调的话就需要自己设置 view.setPadding(0, DensityUtil.getStatusBarHeight(), 0, 0);
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setStatusBarStyle(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop the window draws the bar background itself; the translucent flag is
            // cleared because while it is set setStatusBarColor has no effect.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设置状态栏的颜色
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            // The six listed app types set only layout-fullscreen and keep light icons; every
            // other type also sets LIGHT_STATUS_BAR, which draws dark icons on API 23 and later.
            if(SessionStore.getAppType(activity).equals("nxjssc")||SessionStore.getAppType(activity).equals("wuhan")||SessionStore.getAppType(activity).equals("tjkjcg")
                    ||SessionStore.getAppType(activity).equals("gjls")||SessionStore.getAppType(activity).equals("longyan")||SessionStore.getAppType(activity).equals("yichun")){
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }else {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } else {
            // From KitKat up to Lollipop, only a translucent status bar is available.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
