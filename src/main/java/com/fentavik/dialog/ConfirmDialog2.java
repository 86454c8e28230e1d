/*
 * Builds a two-button dialog from an inflated layout with a title, a message and cancel and
 * confirm buttons, then reports the pressed button to one ConfirmListener after closing. The
 * four-argument constructor chains to the one-argument one, so all views exist before its setters
 * run. Each button-text setter also records its button in lastButton, and setTextColor later
 * colours that button, while the other colour setters always colour the confirm button. The four
 * listener setters all write the same field, so the last call wins.
 */
package com.fentavik.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.listener.ConfirmListener;

/**
 * 带取消和确定按钮的确认对话框
 */
public class ConfirmDialog2 extends ThemedDialog implements View.OnClickListener {
    private TextView titleView, contentView, cancelView, confirmView;
    private ConfirmListener listener;
    /**
     * The button whose text was set last; setTextColor colours it.
     */
    private TextView lastButton;

    public ConfirmDialog2(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.confirm_dialog2_layout, null, false);
        setContentView(view);
        titleView = (TextView) view.findViewById(R.id.tv_dialog_title);
        contentView = (TextView) view.findViewById(R.id.tv_dialog_content);
        cancelView = (TextView) view.findViewById(R.id.tv_dialog_cancel);
        confirmView = (TextView) view.findViewById(R.id.tv_dialog_confirm);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        // Title and message start blank and hidden until a caller gives them text.
        setTitle("");
        setMessage("");
    }

    public ConfirmDialog2(Context context, String title, String content, String cancelText,
                          String confirmText) {
        this(context);
        setTitle(title);
        setMessage(content);
        // Cancel is set before confirm, so after this constructor lastButton is confirmView and
        // setTextColor colours the confirm button.
        setCancelText(cancelText);
        setConfirmText(confirmText);
    }

    /**
     * An empty title or message hides its line.
     */
    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(String message) {
        contentView.setText(message);
        contentView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    /**
     * Behaves exactly like setMessage, including hiding the line when the text is empty.
     */
    public void setContent(String content) {
        setMessage(content);
    }

    public void setConfirmText(String text) {
        confirmView.setText(text);
        lastButton = confirmView;
    }

    public void setCancelText(String text) {
        cancelView.setText(text);
        lastButton = cancelView;
    }

    public void setConfirmColor(int color) {
        confirmView.setTextColor(color);
    }

    public void setButtonColor(int color) {
        setConfirmColor(color);
    }

    public void setButtonTextColor(int color) {
        setConfirmColor(color);
    }

    public void setTextColor(int color) {
        (lastButton != null ? lastButton : confirmView).setTextColor(color);
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public void setCallback(ConfirmListener listener) {
        this.listener = listener;
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public void setOnConfirmListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Either button closes the dialog before the listener hears of it.
     */
    @Override
    public void onClick(View view) {
        dismiss();
        // Without a listener the dialog still closes, because dismiss has already run.
        if (listener == null) {
            return;
        }
        // Only the two buttons have this click handler, so any id other than confirm is the cancel
        // button; confirm sends an empty Bundle.
        if (view.getId() == R.id.tv_dialog_confirm) {
            listener.onConfirm(new Bundle());
        } else {
            listener.cancel();
        }
    }
}
