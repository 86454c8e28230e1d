/*
 * Converts dp to pixels and caches screen width and height in static fields; -1 marks a value not
 * yet measured.
 */
package com.fentavik.livemodule.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtils {

	public static int screenWidth = -1;

	public static int screenHeight = -1;

	public static int dp2px(Context context, float v) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds: 25dp at density 2.75 is 68.75, plus 0.5 is 69.25,
		// giving 69px.
		return (int) (v * scale + 0.5f);
	}

	public static int getScreenHeight(Context context) {
		// Measured on the first call only; the stored height is returned from then on.
		if (screenHeight <= 0) {
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics outMetrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(outMetrics);
			screenHeight = outMetrics.heightPixels;
		}
		return screenHeight;
	}

	public static int getScreenWidth(Context context) {
		if (screenWidth <= 0) {
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics outMetrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(outMetrics);
			screenWidth = outMetrics.widthPixels;
		}
		return screenWidth;
	}
}
