/*
 * Builds a full-width dialog anchored to the bottom, made of tappable text rows that end in a
 * Cancel row. builder must be called first, because it creates the content layout and the dialog
 * that the setters, addSheetItem and show all use. Each added row is numbered in the order it was
 * added, starting at 1, and is inserted just above Cancel.
 */
package com.hx.keyi.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 从底部弹出的选项表，末尾一项为取消
 */
public class ActionSheetDialog {

	/**
	 * Only one colour is defined; it is also the fallback when no colour is given.
	 */
	public enum SheetItemColor {
		Blue(0xFF037BFF);

		private final int color;

		SheetItemColor(int color) {
			this.color = color;
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private final Context context;
	private Dialog dialog;
	private LinearLayout content;
	private int itemCount;

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);
		TextView cancel = createItem("取消", Color.BLACK);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only closes the dialog; no listener is told.
				dialog.dismiss();
			}
		});
		content.addView(cancel);

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(content);
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(0));
		// Bottom gravity combined with the full width below lays the sheet across the bottom of
		// the screen.
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/** 加一项，点击后关闭并通知序号(从1起) */
	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, final OnSheetItemClickListener listener) {
		// Numbers count across all adds on this instance, so the third item added reports 3.
		final int which = ++itemCount;
		// A null colour falls back to Blue.
		TextView item = createItem(strItem, color == null ? SheetItemColor.Blue.color : color.color);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The listener runs before the dialog closes.
					listener.onClick(which);
				}
				dialog.dismiss();
			}
		});
		// Inserting at childCount - 1 keeps Cancel last: with Cancel alone the first item goes at
		// index 0, and the next at index 1.
		content.addView(item, content.getChildCount() - 1);
		return this;
	}

	public void show() {
		dialog.show();
	}

	private TextView createItem(String text, int color) {
		TextView tv = new TextView(context);
		int padding = ViewUtils.dip2px(context, 14);
		tv.setPadding(padding, padding, padding, padding);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(18);
		tv.setTextColor(color);
		tv.setText(text);
		return tv;
	}
}
