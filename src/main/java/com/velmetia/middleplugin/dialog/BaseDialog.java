/*
 * Dialog base for the plugin module; the constructor that takes a context applies the module's
 * my_dialog_styles theme.
 */
package com.velmetia.middleplugin.dialog;

import android.app.Dialog;
import android.content.Context;

import com.velmetia.middleplugin.R;

/**
 * 基础对话框
 *
 */
public class BaseDialog extends Dialog {
    protected BaseDialog() {
        super(null);
    }

    protected BaseDialog(Context context) {
        super(context, R.style.my_dialog_styles);
    }
}
