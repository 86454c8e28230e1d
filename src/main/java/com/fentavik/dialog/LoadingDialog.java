/*
 * Shows a bare spinning ProgressBar as the whole content of a themed dialog.
 */
package com.fentavik.dialog;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * 加载中对话框
 */
public class LoadingDialog extends ThemedDialog {
    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }
}
