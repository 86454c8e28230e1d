/*
 * Root layout that reports the soft keyboard appearing or disappearing by watching its own height.
 * When the window resizes for the keyboard, onSizeChanged compares old and new heights and calls
 * the single registered listener, so it only reacts if the window really resizes this layout.
 */
package com.fentavik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 监听软键盘弹出和收起的根布局：窗口随键盘改变大小时，高度变小即键盘弹出，恢复即收起
 */
public class KeyboardLayout extends RelativeLayout {

    public interface onKybdsChangeListener {
        void onSoftInputShow();

        void onSoftInputHide();
    }

    private onKybdsChangeListener listener;

    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnkbdStateListener(onKybdsChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 首次布局（oldh为0）和宽度变化（旋转）不算键盘；高度变化超过四分之一才算
        if (listener == null || oldh == 0 || w != oldw) {
            return;
        }
        // The shrink test divides oldh and the growth test divides the new h. Example: 1600 to 900
        // shrinks by 700 > 400, so show; 900 back to 1600 grows by 700 > 400, so hide. A 300 px
        // change either way fires nothing.
        if (oldh - h > oldh / 4) {
            listener.onSoftInputShow();
        } else if (h - oldh > h / 4) {
            listener.onSoftInputHide();
        }
    }
}
