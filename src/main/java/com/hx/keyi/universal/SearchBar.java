/*
 * Shows a full-screen, focusable popup holding the search layout while shifting the page up by the
 * given height. The page is restored whenever the popup closes, for any reason. The reset lives in
 * the popup's own dismiss listener, so callers register through this class's setOnDismissListener
 * instead, and their callback runs after the reset.
 */
package com.hx.keyi.universal;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 搜索层：打开时页面上移translateHeight(盖住标题栏)，搜索布局浮在页面上；关闭时页面复位
 */
public class SearchBar extends PopupWindow {

	public interface OnDismissListener {
		void onDismiss();
	}

	private final View mLayout;
	private final int mTranslateHeight;
	private OnDismissListener mOnDismissListener;

	/**
	 * @param layout 打开搜索时上移的页面
	 * @param searchView 搜索布局
	 * @param translateHeight 上移的距离
	 */
	public SearchBar(Context context, View layout, View searchView, int translateHeight) {
		super(searchView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		mLayout = layout;
		mTranslateHeight = translateHeight;
		// A transparent background sits behind the search layout.
		setBackgroundDrawable(new ColorDrawable(0));
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		super.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mLayout.setTranslationY(0);
				if (mOnDismissListener != null) {
					mOnDismissListener.onDismiss();
				}
			}
		});
	}

	public void setOnDismissListener(OnDismissListener listener) {
		mOnDismissListener = listener;
	}

	/** 打开搜索层 */
	public void showSearchLayout() {
		// Repeat calls while the popup is open return early instead of showing it again.
		if (isShowing()) {
			return;
		}
		mLayout.setTranslationY(-mTranslateHeight);
		showAtLocation(mLayout, Gravity.TOP, 0, 0);
	}
}
