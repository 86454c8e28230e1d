/*
 * One-button notice dialog: the constructor fills the title and content from its arguments and
 * wires the confirm button, which closes the dialog and then calls the optional ConfirmListener.
 */
package com.velmetia.multivideo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velmetia.multivideo.R;

/**
 * 只有确认按钮的提示对话框
 */
public class ConfirmDialog extends Dialog {
    /**
     * Read at click time, so setting it any time before the tap works.
     */
    private ConfirmListener confirmListener;

    public ConfirmDialog(Context context, String title, String content) {
        super(context, R.style.my_dialog_styles);
        View view = LayoutInflater.from(context).inflate(R.layout.confirm_dialog_layout, null, false);
        setContentView(view);
        TextView titleView = (TextView) view.findViewById(R.id.tv_dialog_title);
        // 标题为空时不显示标题
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        ((TextView) view.findViewById(R.id.tv_dialog_content)).setText(content);
        view.findViewById(R.id.tv_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed whether or not a listener is set.
                dismiss();
                if (confirmListener != null) {
                    confirmListener.click();
                }
            }
        });
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Single no-argument callback, fired after the dialog has closed.
     */
    public interface ConfirmListener {
        void click();
    }
}
