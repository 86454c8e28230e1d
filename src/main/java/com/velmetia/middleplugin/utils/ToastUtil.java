/*
 * Shows short toasts whose view is the app's custom layout, with the message placed in its text
 * view; the resource overload resolves the string first.
 */
package com.velmetia.middleplugin.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velmetia.middleplugin.R;

public class ToastUtil {
    public static void showToast(Context context, int resId) {
        showCustomToast(context, context.getString(resId));
    }

    public static void showToast(Context context, CharSequence msg) {
        showCustomToast(context, msg);
    }

    private static void showCustomToast(Context context, CharSequence msg) {
        if (msg == null) {
            // A null message becomes empty text instead of reaching makeText and setText.
            msg = "";
        }

        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // Inflated without a parent, so the layout's root layout parameters are not applied.
        View customView = LayoutInflater.from(context).inflate(R.layout.my_toast_layout, null, false);
        TextView textView = (TextView) customView.findViewById(R.id.tv_my_toast);
        textView.setText(msg);
        toast.setView(customView);
        toast.show();
    }
}
