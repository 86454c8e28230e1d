/*
 * Confirm and cancel hooks; ConfirmDialog calls onConfirm with null data.
 */
package com.velmetia.middleplugin.callback;

import android.os.Bundle;

/**
 * 对话框按钮回调
 */
public interface DialogCallback {
    void onConfirm(Bundle data);

    void cancel();
}
