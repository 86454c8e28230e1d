/*
 * Dialog base that applies the shared my_dialog_styles theme to every subclass built with a
 * context.
 */
package com.fentavik.dialog;

import android.app.Dialog;
import android.content.Context;

import com.fentavik.R;

/**
 * 使用统一样式的对话框
 *
 */
public class ThemedDialog extends Dialog {
    public ThemedDialog(Context context) {
        super(context, R.style.my_dialog_styles);
    }
}
