/*
 * One-button notice dialog. The constructor fills the title and message from
 * confirm_dialog_layout, and the confirm button closes the dialog before calling the optional
 * listener.
 */
package com.velmetia.middleplugin.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velmetia.middleplugin.R;

/**
 * 只有确认按钮的提示对话框
 */
public class TipDialog extends BaseDialog {
    /**
     * May be set at any time before the tap, since the click handler reads it only when clicked.
     */
    private OnConfirmListener confirmListener;

    public TipDialog(Context context, String title, String message) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.confirm_dialog_layout, null, false);
        setContentView(view);
        ((TextView) view.findViewById(R.id.tv_dialog_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_dialog_content)).setText(message);
        view.findViewById(R.id.tv_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the listener runs with the dialog already closed.
                dismiss();
                if (confirmListener != null) {
                    confirmListener.click();
                }
            }
        });
    }

    public void setOnConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface OnConfirmListener {
        void click();
    }
}
