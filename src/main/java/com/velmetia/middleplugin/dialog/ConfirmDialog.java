/*
 * Two-button dialog whose title, message and button texts come from the constructor. Clicks on
 * either button go to an optional DialogCallback.
 */
package com.velmetia.middleplugin.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velmetia.middleplugin.R;
import com.velmetia.middleplugin.callback.DialogCallback;

/**
 * 带取消和确认按钮的对话框
 */
public class ConfirmDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Optional; when it is null, both buttons simply dismiss the dialog.
     */
    private DialogCallback callback;

    public ConfirmDialog(Context context, String title, String content, String cancelText, String confirmText) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.two_button_dialog_layout, null, false);
        setContentView(view);
        TextView titleView = (TextView) view.findViewById(R.id.tv_dialog_title);
        // 标题为空时不显示标题
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        ((TextView) view.findViewById(R.id.tv_dialog_content)).setText(content);
        TextView cancelView = (TextView) view.findViewById(R.id.tv_dialog_cancel);
        TextView confirmView = (TextView) view.findViewById(R.id.tv_dialog_confirm);
        cancelView.setText(cancelText);
        confirmView.setText(confirmText);
        // Both buttons share this listener, and onClick tells them apart by view id.
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    /**
     * Confirm closes the dialog before the callback runs; cancel leaves closing to the callback.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_dialog_confirm) {
            dismiss();
            if (callback != null) {
                // Null is always passed, because this dialog has no data to return.
                callback.onConfirm(null);
            }
        } else if (callback != null) {
            // A callback that does nothing on cancel leaves the dialog on screen.
            callback.cancel();
        } else {
            dismiss();
        }
    }
}
