/*
 * Callback pair for two-button dialogs; the confirm result Bundle may be null.
 */
package com.velmetia.multivideo.listener;

import android.os.Bundle;

/**
 * 对话框按钮回调
 */
public interface DialogActionListener {
    void onConfirm(Bundle result);

    void cancel();
}
