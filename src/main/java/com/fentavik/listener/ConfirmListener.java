/*
 * Dialogs call this after dismissing: onConfirm with a Bundle, or cancel.
 */
package com.fentavik.listener;

import android.os.Bundle;

/**
 * 对话框确认、取消的回调
 */
public interface ConfirmListener {

    /**
     * @param data 对话框带回的数据，如输入框的文字（键"com.fentavik.string"）
     */
    void onConfirm(Bundle data);

    void cancel();
}
