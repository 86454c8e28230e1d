package com.velmetia.middleplugin.popup;

import android.widget.PopupWindow;

/**
 * 弹出窗口基类
 */
public class BasePopupWindow extends PopupWindow {
}
