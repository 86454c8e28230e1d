/*
 * Two-button yes/no dialog built on the shared two-button layout with its title hidden. Callers
 * set the message, button texts, confirm color and a listener. Either button closes the dialog
 * first, then reports onConfirm (with a null bundle) or cancel to the listener.
 */
package com.velmetia.multivideo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velmetia.multivideo.R;
import com.velmetia.multivideo.listener.DialogActionListener;

/**
 * 询问用户是否执行操作的对话框（取消/确认）
 */
public class ActionDialog extends Dialog implements View.OnClickListener {
    private TextView messageView;
    private TextView cancelView;
    private TextView confirmView;
    /**
     * Optional; without it the buttons only close the dialog.
     */
    private DialogActionListener actionListener;

    public ActionDialog(Context context) {
        super(context, R.style.my_dialog_styles);
        View view = LayoutInflater.from(context).inflate(R.layout.two_button_dialog_layout, null, false);
        setContentView(view);
        // The layout's title row is always hidden here, so only the message shows.
        view.findViewById(R.id.tv_dialog_title).setVisibility(View.GONE);
        messageView = (TextView) view.findViewById(R.id.tv_dialog_content);
        cancelView = (TextView) view.findViewById(R.id.tv_dialog_cancel);
        confirmView = (TextView) view.findViewById(R.id.tv_dialog_confirm);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setCancelText(String text) {
        cancelView.setText(text);
    }

    public void setConfirmText(String text) {
        confirmView.setText(text);
    }

    public void setConfirmTextColor(int color) {
        confirmView.setTextColor(color);
    }

    public void setOnActionListener(DialogActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (actionListener == null) {
            return;
        }
        if (v.getId() == R.id.tv_dialog_confirm) {
            // Always passes null, so listeners must not read the bundle from this dialog.
            actionListener.onConfirm(null);
        } else {
            // Any click that is not confirm comes from the cancel view, since only the two buttons
            // register this listener.
            actionListener.cancel();
        }
    }
}
