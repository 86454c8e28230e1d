/*
 * Thin subclass of DanListSlideView for list rows that slide left to reveal a button area; the
 * touch handling comes from the parent's listener.
 */
package com.hx.keyi.universal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

/**
 * 列表中可左滑露出按钮区的一行(滑动见DanListSlideView)
 */
public class ListItemSlideView extends DanListSlideView {

	public ListItemSlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 把列表的触摸交给手指下那一行 */
	public static class ListItemSlideOnTouchListener extends DanListSlideView.ListItemSlideOnTouchListener {

		/**
		 * Only the adapter is handed to the parent listener; the list view and count are not
		 * stored.
		 */
		public ListItemSlideOnTouchListener(AbsListView listView, int count, SlideAdapter slideAdapter) {
			super(slideAdapter);
		}
	}
}
