/*
 * Shows a policy dialog with a title, a scrollable body, two link texts and cancel and confirm
 * buttons, and sends each tap to a ProtocolDialogListener. All four clickable views share one
 * onClick that tells them apart by view id.
 */
package com.fentavik.dialog;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fentavik.R;

/**
 * 个人信息保护政策对话框：同意后才能继续使用
 */
public class ProtocolDialog extends ThemedDialog implements View.OnClickListener {
    private ProtocolDialogListener listener;

    public ProtocolDialog(Context context, String title, String content, String confirmText) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.protocol_dialog_layout, null, false);
        setContentView(view);
        ((TextView) view.findViewById(R.id.tv_protocol_title)).setText(title);
        TextView contentView = (TextView) view.findViewById(R.id.tv_protocol_content);
        contentView.setText(content);
        // ScrollingMovementMethod lets a long body scroll inside its own TextView.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        TextView disclaimerView = (TextView) view.findViewById(R.id.tv_protocol_disclaimer);
        // The 《》 marks are added in code around the string resource, so the resource holds only
        // the bare name.
        disclaimerView.setText("《" + context.getString(R.string.protocol_member) + "》");
        disclaimerView.setOnClickListener(this);
        view.findViewById(R.id.tv_protocol_privacy).setOnClickListener(this);
        view.findViewById(R.id.tv_protocol_cancel).setOnClickListener(this);
        TextView confirmView = (TextView) view.findViewById(R.id.tv_protocol_confirm);
        confirmView.setText(confirmText);
        confirmView.setOnClickListener(this);
    }

    public void setListener(ProtocolDialogListener listener) {
        this.listener = listener;
    }

    /**
     * The two links keep the dialog open; cancel and confirm close it first.
     */
    @Override
    public void onClick(View view) {
        // With no listener set, no tap does anything, and cancel and confirm do not even close the
        // dialog.
        if (listener == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_protocol_disclaimer:
                listener.onDisclaimerClick();
                break;
            case R.id.tv_protocol_privacy:
                listener.onPrivacyClick();
                break;
            case R.id.tv_protocol_cancel:
                dismiss();
                listener.cancel();
                break;
            case R.id.tv_protocol_confirm:
                dismiss();
                listener.confirm();
                break;
        }
    }

    /**
     * Receives the dialog's taps, with one method for each of the four clickable views.
     */
    public interface ProtocolDialogListener {
        void onDisclaimerClick();

        void onPrivacyClick();

        void cancel();

        void confirm();
    }
}
