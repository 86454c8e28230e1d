/*
 * Collects one reply text in a dialog and hands it to a ConfirmListener. Callers set the title,
 * hint, an optional length cap and a tip line before showing it; the tip line stays hidden until
 * setLimitTip gives it text. Cancel and confirm share one click handler that closes the dialog
 * first and then reports.
 */
package com.fentavik.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.listener.ConfirmListener;

/**
 * 回复输入对话框
 */
public class ReplyDialog extends ThemedDialog implements View.OnClickListener {
    private TextView titleView, limitTipView;
    private EditText inputView;
    private ConfirmListener listener;

    public ReplyDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.input_text_dialog, null, false);
        setContentView(view);
        titleView = (TextView) view.findViewById(R.id.tv_input_text_title);
        inputView = (EditText) view.findViewById(R.id.et_input_text_content);
        limitTipView = (TextView) view.findViewById(R.id.tv_input_text_describe);
        limitTipView.setVisibility(View.GONE);
        view.findViewById(R.id.tv_input_text_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_input_text_confirm).setOnClickListener(this);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setHintText(String hint) {
        inputView.setHint(hint);
    }

    public void setMaxLength(int maxLength) {
        // Replaces any earlier filters with a single LengthFilter, so a cap of 200 stops typing or
        // pasting past 200 characters; the cap counts the text before it is trimmed.
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setLimitTip(String tip) {
        limitTipView.setText(tip);
        limitTipView.setVisibility(View.VISIBLE);
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Confirm hands the trimmed text over under "com.fentavik.string"; both buttons close the
     * dialog.
     */
    @Override
    public void onClick(View view) {
        dismiss();
        if (listener == null) {
            return;
        }
        if (view.getId() == R.id.tv_input_text_confirm) {
            Bundle bundle = new Bundle();
            // The text is read after dismiss, and the EditText still holds its content at that
            // point. Trimming turns a reply of only spaces into an empty string.
            bundle.putString("com.fentavik.string", inputView.getText().toString().trim());
            listener.onConfirm(bundle);
        } else {
            listener.cancel();
        }
    }
}
