/*
 * Presents a themed dialog with a title, an edit field, an optional description and cancel and
 * confirm buttons, and reports results through a ConfirmListener. The setters only store values,
 * and bindViews, run from onCreate, applies them. So setTitle, setContentText and setNumericInput
 * must be called before the dialog is first shown. Neither button dismisses the dialog itself.
 */
package com.fentavik.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.listener.ConfirmListener;

/**
 * 用于文字输入的对话框
 *
 */
public class InputTextDialog extends ThemedDialog implements View.OnClickListener {
    private Context context;
    private TextView titleView, describeView, cancelView, confirmView;
    private EditText inputView;
    private String titleText="", contentText="",describeText="";
    /**
     * When true, the field is switched to TYPE_CLASS_NUMBER, which limits the keyboard to digits.
     */
    private boolean numericInput = false;//是否输入数字

    public InputTextDialog(Context context) {
        super(context);
        this.context = context;
    }

    private void bindViews() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.input_text_dialog, null,
                false);
        setContentView(contentView);

        titleView = (TextView) contentView.findViewById(R.id.tv_input_text_title);
        inputView = (EditText) contentView.findViewById(R.id.et_input_text_content);
        describeView = (TextView) contentView.findViewById(R.id.tv_input_text_describe);
        cancelView = (TextView) contentView.findViewById(R.id.tv_input_text_cancel);
        confirmView = (TextView) contentView.findViewById(R.id.tv_input_text_confirm);

        if (!TextUtils.isEmpty(titleText))
            titleView.setText(titleText);
        if (!TextUtils.isEmpty(contentText))
            inputView.setText(contentText);
        // This only switches to numeric input; false leaves the layout's own input type untouched.
        if (numericInput)
            inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
        // An empty description hides the view so it takes no space.
        if (!TextUtils.isEmpty(describeText)) {
            describeView.setVisibility(View.VISIBLE);
            describeView.setText(describeText);
        } else describeView.setVisibility(View.GONE);

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    private ConfirmListener callback;

    public void setCallback(ConfirmListener callback) {
        this.callback = callback;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setNumericInput(boolean numericInput) {
        this.numericInput = numericInput;
    }


    /**
     * Stores the text for bindViews, so calling it after onCreate does not change the visible
     * title.
     */
    public void setTitle(String title) {
        titleText = title;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_input_text_cancel:
                // Cancel only notifies the listener; closing the dialog is left to the listener.
                if (callback != null) {
                    callback.cancel();
                }
                break;
            case R.id.tv_input_text_confirm:
                if (callback != null) {
                    // The entered text is trimmed, so "  42 " is delivered as "42". It is passed
                    // in a Bundle under the key "com.fentavik.string", where the listener must
                    // read it back.
                    String str = inputView.getText().toString().trim();
                    Bundle b = new Bundle();
                    b.putString("com.fentavik.string", str);
                    callback.onConfirm(b);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
    }
}
