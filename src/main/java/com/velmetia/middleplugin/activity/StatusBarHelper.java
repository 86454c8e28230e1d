/*
 * Colours the status bar by laying a tint view over it, and toggles window flags for a translucent
 * bar, dark bar icons and content insets. The instance methods act on the tint view added in the
 * constructor, whose height comes from the platform status_bar_height dimension. The static
 * methods act directly on the given activity's window. The four light/dark methods all pass
 * straight through to setDarkText, so they behave identically.
 */
package com.velmetia.middleplugin.activity;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 状态栏着色与状态栏文字颜色
 */
public class StatusBarHelper {
    /**
     * Kept for resource lookups and for the translucent flag.
     */
    private final Activity activity;
    /**
     * Child of the decor view; hidden until setStatusBarTintEnabled(true) is called.
     */
    private View tintView;

    /**
     * Adds a hidden view of status bar height at the top of the window's decor view; enabling the
     * tint shows it.
     */
    public StatusBarHelper(Activity activity) {
        this.activity = activity;
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        tintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
        // Top gravity pins the view to the top edge of the decor view, where the status bar sits.
        params.gravity = Gravity.TOP;
        tintView.setLayoutParams(params);
        tintView.setVisibility(View.GONE);
        decorView.addView(tintView);
    }

    private static int getStatusBarHeight(Activity activity) {
        // Looked up by name in the android package. An id of 0 means the dimension is missing, so
        // the tint view gets height 0 and shows nothing.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintResource(int colorRes) {
        // colorRes is a colour resource id, not a colour value; the colour only shows after the
        // tint is enabled.
        tintView.setBackgroundColor(activity.getResources().getColor(colorRes));
    }

    public void setStatusBarColor(int colorRes) {
        // Same as setStatusBarTintResource; it does not make the tint view visible.
        setStatusBarTintResource(colorRes);
    }

    public void setTranslucent(boolean on) {
        setTranslucentStatus(activity, on);
    }

    public static void setTranslucentStatus(Activity activity, boolean on) {
        Window window = activity.getWindow();
        if (on) {
            // Makes the status bar translucent, so whatever is drawn beneath it, including the
            // tint view, shows through.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Dark status bar text and icons when dark is true, light ones otherwise; needs Android 6.0.
     */
    private static void setDarkText(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // Reads the current flags first, so only the light-status-bar bit changes and every other
        // system UI flag stays as it was.
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            // The light-status-bar flag is what draws dark icons, so dark=true sets it.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    public static void setStatusBarLightMode(Activity activity, boolean dark) {
        setDarkText(activity, dark);
    }

    public static void setStatusBarDarkText(Activity activity, boolean dark) {
        setDarkText(activity, dark);
    }

    public static void setStatusBarDarkMode(Activity activity, boolean dark) {
        setDarkText(activity, dark);
    }

    public static void setLightMode(Activity activity, boolean dark) {
        setDarkText(activity, dark);
    }

    /**
     * The content's root view keeps clear of the status bar when fit is true.
     */
    public static void setFitsSystemWindows(Activity activity, boolean fit) {
        // Call after setContentView: child 0 of the content frame is the layout root, and when no
        // root exists nothing changes.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View root = content.getChildAt(0);
        if (root != null) {
            root.setFitsSystemWindows(fit);
        }
    }
}
