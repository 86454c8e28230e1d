package com.hx.keyi.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.fentavik.app.MyApplication;

/**
 * 尺寸换算与屏幕宽度
 */
public class ViewUtils {

	/** dp转px，用应用的屏幕密度 */
	public static int dip2px(float dpValue) {
		return dip2px(MyApplication.getInstance(), dpValue);
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/** 窗口宽度(px) */
	public static int getWindowWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
}
