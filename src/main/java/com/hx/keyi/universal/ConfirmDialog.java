/*
 * Shows a modal confirmation dialog built from the exit_dialog layout. It has a title, a main
 * message, an optional HTML second message and confirm and cancel buttons. Setters store text in
 * fields, and onCreate copies whatever is stored into the views; setters for the title and the two
 * messages also update the views directly once they exist. Button texts, listeners, hideCancel and
 * info1Visiable are read only in onCreate, so they must be set before the dialog is first shown.
 * Each button runs its listener, if one is set, and then dismisses the dialog.
 */
package com.hx.keyi.universal;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fentavik.R;

public class ConfirmDialog extends Dialog
{
    public static final int SWICTH_USER = 110103;

    TextView title;

    TextView info;

    TextView info1;

    Button cancel;

    Button confirm;

    String confirmText;

    String cancelText;

    String infoStr;

    String infoStr1;

    /**
     * Decides whether info1 is shown when onCreate runs; calling setString1 after onCreate makes
     * info1 visible whatever this flag says.
     */
    public boolean info1Visiable = false;

    String titleStr;

    Context context;

    View.OnClickListener confirmListener;

    View.OnClickListener cancelListener;

    /**
     * Read once in onCreate; true removes the cancel button with GONE, leaving confirm as the only
     * way to close the dialog.
     */
    public boolean hideCancel;

    Handler handler;

    public ConfirmDialog(Context context, int theme)
    {
        super(context, theme);
        this.context = context;
    }

    public ConfirmDialog(Context context)
    {
        super(context);
        this.context = context;
    }

    public ConfirmDialog(Context context, Handler handler)
    {
        super(context);
        this.context = context;
        this.handler = handler;
    }

    public void setConfirmListener(View.OnClickListener clickListener)
    {
        this.confirmListener = clickListener;
    }

    public void setCancelListener(View.OnClickListener listener)
    {
        this.cancelListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.exit_dialog);
        title = (TextView) findViewById(R.id.title);
        info = (TextView) findViewById(R.id.info);
        info1 = (TextView) findViewById(R.id.info_1);
        if (null != infoStr)
        {
            info.setText(infoStr);
        }
        if (null != infoStr1)
        {
            // The second message is parsed as HTML, so markup in infoStr1 renders as styled text
            // rather than appearing literally.
            info1.setText(Html.fromHtml(infoStr1));
        }
        if (info1Visiable)
        {
            info1.setVisibility(View.VISIBLE);
        }
        else
        {
            info1.setVisibility(View.GONE);
        }
        if (null != titleStr)
        {
            title.setText(titleStr);
        }
        confirm = (Button) findViewById(R.id.confirm);
        cancel = (Button) findViewById(R.id.cancel);
        // The caller's listener runs first; the dialog is dismissed afterwards even when no
        // listener was set.
        confirm.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v)
            {
                if (null != confirmListener)
                {
                    confirmListener.onClick(v);
                }
                dismiss();
            }
        });
        if (hideCancel)
        {
            cancel.setVisibility(View.GONE);
        }
        cancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v)
            {
                if (null != cancelListener)
                {
                    cancelListener.onClick(v);
                }
                dismiss();
            }
        });
        if (null != confirmText)
        {
            confirm.setText(confirmText);
        }
        if (null != cancelText)
        {
            cancel.setText(cancelText);
        }
        // With both flags off, back presses and touches outside do nothing, so the buttons are the
        // only way to close the dialog.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }

    /**
     * Stores the text for onCreate and, if the view already exists, shows it at once; before
     * onCreate this.info is still null.
     */
    public void setString(String info)
    {
        infoStr = info;
        if (null != this.info)
        {
            this.info.setText(info);
        }
    }

    public void setString1visiable(boolean visiable)
    {
        info1Visiable = visiable;
    }

    public void setString1(String info)
    {
        this.infoStr1 = info;
        if (null != info1)
        {
            info1.setVisibility(View.VISIBLE);
            info1.setText(Html.fromHtml(infoStr1));
        }
    }

    public void setTitle(String title)
    {
        titleStr = title;
        if (this.title != null)
        {
            this.title.setText(title);
        }
    }

    /**
     * Both button getters return null until onCreate has run, because the buttons are looked up
     * there.
     */
    public Button getCancelButton()
    {
        return cancel;
    }

    public Button getConfimButton()
    {
        return confirm;
    }

    public void setConfirmText(String confirText)
    {
        this.confirmText = confirText;
    }

    public void setCancelText(String cancelText)
    {
        this.cancelText = cancelText;
    }

}
