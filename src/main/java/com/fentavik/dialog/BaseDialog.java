package com.fentavik.dialog;

import android.app.Dialog;

/**
 * 基础对话框
 *
 */
public class BaseDialog extends Dialog {
    /**
     * Protected, so only subclasses can create it.
     */
    protected BaseDialog() {
        super(null);
    }
}
