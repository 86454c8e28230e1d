/*
 * On every touch, works out whether the WebView's content is scrolled to its far left or far right
 * edge and records where a press started. It always passes the event on to normal WebView
 * handling, so scrolling and clicks behave as in a plain WebView.
 */
package com.hx.keyi.universal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class CustomWebView extends WebView {
	public CustomWebView(Context context) {
		super( context );
	}

	public CustomWebView(Context context, AttributeSet attrs) {
		super( context, attrs );
	}

	public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
		super( context, attrs, defStyle );
	}

	private boolean overScrollLeft = false;
	private boolean overScrollRight = false;
	private float oldX;
	private boolean isScrolling = false;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int w = this.getVerticalScrollbarWidth( );
		int cWidth = this.computeHorizontalScrollExtent( );//可见的宽度
		int sWidth = this.computeHorizontalScrollRange( );//内在的宽度
		int l_pos = this.computeHorizontalScrollOffset( );//左位置
		// Example: offset 610, visible width 400 and scrollbar width 10 give 1000; against a range
		// of 1000 that counts as the right edge.
		int r_pos = l_pos + cWidth - w;//右位置

		/**
		 * 判断是否已经滚动到最左端或最右端
		 */
		if (l_pos == 0) {
			overScrollLeft = true;
		} else {
			overScrollLeft = false;
		}

		if (r_pos >= sWidth) {
			overScrollRight = true;
		} else {
			overScrollRight = false;
		}

		//滑动事件
		switch (event.getAction( )) {
			case MotionEvent.ACTION_DOWN:
				// 按下时若已在最左端或最右端，则不算作滚动
				if (overScrollLeft || overScrollRight) {
					isScrolling = false;
				} else {
					isScrolling = true;
				}

				oldX = event.getX( );
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
				if (!isScrolling) {
					if (event.getX( ) > oldX) {
					}
					if (event.getX( ) < oldX) {
					}
				}
				break;
			default:
				break;
		}
		return super.onTouchEvent(event);
	}
}
