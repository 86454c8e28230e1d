/*
 * Shows a themed dialog with an optional title, scrollable body text and a single confirm button
 * whose label can be overridden. Tapping the button dismisses the dialog and then runs the
 * registered ConfirmCallback.
 */
package com.fentavik.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fentavik.R;

/**
 * 用于显示用户协议等信息
 */
public class ConfirmDialog extends ThemedDialog {
    private Context context;
    private String title, content, confirmText;
    private TextView contentView, titleView, confirmView;

    public ConfirmDialog(Context context, String title, String content) {
        super(context);
        this.context = context;
        this.title = title;
        this.content = content;
        bindViews();
    }

    /**
     * confirmText is stored before bindViews runs because bindViews reads it only once, to label
     * the button.
     */
    public ConfirmDialog(Context context, String title, String content, String confirmText){
        super(context);
        this.context = context;
        this.title = title;
        this.content = content;
        this.confirmText = confirmText;
        bindViews();
    }

    private void bindViews() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.confirm_dialog_layout, null, false);
        setContentView(contentView);
        titleView = (TextView) contentView.findViewById(R.id.tv_dialog_title);
        this.contentView = (TextView) contentView.findViewById(R.id.tv_dialog_content);
        confirmView = (TextView) contentView.findViewById(R.id.tv_dialog_confirm);

        // An empty or null title hides the title view entirely instead of leaving a blank line.
        if (TextUtils.isEmpty(title))
            this.titleView.setVisibility(View.GONE);
        else {
            this.titleView.setText(title);
            this.titleView.setVisibility(View.VISIBLE);
        }
        // Without confirmText, the button keeps the label from the layout.
        if (!TextUtils.isEmpty(confirmText))
            confirmView.setText(confirmText);
        this.contentView.setText(content);
        // ScrollingMovementMethod lets long agreement text scroll inside the TextView.
        this.contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a callback, the confirm tap does nothing, not even dismiss; with one,
                // the dialog is dismissed before click() runs.
                if (null != callback) {
                    dismiss();
                    callback.click();
                }
            }
        });
    }

    public interface ConfirmCallback {
        void click();
    }

    private ConfirmCallback callback;

    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    public void setTitle(String title){

    }
}
