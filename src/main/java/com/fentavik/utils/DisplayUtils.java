/*
 * Converts between dp, sp and pixels, and measures text with a fresh TextPaint. dpToPx and spToPx
 * read the application's display metrics, while dpToPxWithContext uses the caller's context.
 * Screen width and height are queried from the WindowManager once and then kept in public static
 * fields that later calls return.
 */
package com.fentavik.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.fentavik.app.MyApplication;

public class DisplayUtils {
    /**
     * getTextBounds gives the tight box around the drawn glyphs, so the height depends on the
     * actual characters and textSize is taken in pixels.
     */
    public static float getTextHeight(Context context, String text, float textSize) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }
    public static float getTextWidth(Context context, String text, float textSize) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.width();
    }
    /**
     * Same as getTextWidth, except that textSize is in dp and is converted to pixels with the
     * given context first.
     */
    public static float getTextWidthDp(Context context, String text, float textSize) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(dpToPxWithContext(context, textSize));
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.width();
    }
    public static int dpToPx(float dp) {
        Resources resources = MyApplication.getInstance().getResources();
        float scale = resources.getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 10dp at density 2.75 gives 27.5 + 0.5
        // = 28.
        return (int)(dp * scale + 0.5f);
    }
    public static int spToPx(float sp) {
        Resources resources = MyApplication.getInstance().getResources();
        // scaledDensity includes the user's font-size setting, so sp values follow it while dp
        // values do not.
        float scale = resources.getDisplayMetrics().scaledDensity;
        return (int)(sp * scale + 0.5f);
    }
    public static int dpToPxWithContext(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dp * scale + 0.5f);
    }


    /**
     * -1 means not yet measured. Any value of 0 or less triggers a fresh query, and callers can
     * reset the field to force one.
     */
    public static int screenWidth = -1;
    public static int screenHeight = -1;

    public static int getScreenWidth(Context context) {
        if (screenWidth <= 0) {
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            screenWidth = outMetrics.widthPixels;
        }
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        if (screenHeight <= 0) {

            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            screenHeight = outMetrics.heightPixels;

        }
        return screenHeight;
    }
}
