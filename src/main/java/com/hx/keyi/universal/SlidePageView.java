/*
 * Turns a horizontal row into pages holderWidth pixels wide that the user drags sideways and that
 * then snap to the nearest page. A list's touch listener picks the row under the finger on down
 * and feeds it every event through onRequireTouchEvent. The row scrolls itself and animates the
 * snap with a Scroller driven from computeScroll. The public viewPager field, when set, is told
 * not to intercept touches while dragging.
 */
package com.hx.keyi.universal;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 横向分页的一行：页宽为holderWidth，左右拖动后停在最近的一页；拖动时外层的ViewPager不截取触摸
 */
public class SlidePageView extends LinearLayout {

	/** 按列表位置给出那一行的分页视图 */
	public interface SlidePageAdapter {
		SlidePageView getSlidePageView(int position);
	}

	/** 外层的ViewPager */
	public ViewPager viewPager;

	private final Scroller mScroller;
	private int mHolderWidth;
	private int mLastX;

	public SlidePageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		mScroller = new Scroller(context);
	}

	/** 每页的宽度(px) */
	public void setHolderWidth(int holderWidth) {
		mHolderWidth = holderWidth;
	}

	/**
	 * mLastX is updated after every event, so each move scrolls by the distance covered since the
	 * previous event.
	 */
	void onRequireTouchEvent(MotionEvent event) {
		int x = (int) event.getRawX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops any running snap, so the drag starts from the current offset.
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (viewPager != null) {
				viewPager.requestDisallowInterceptTouchEvent(true);
			}
			// Dragging right lowers the scroll offset, which is clamped to the page range.
			scrollTo(clamp(getScrollX() - (x - mLastX)), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mHolderWidth > 0) {
				// Snaps to the nearest page; with a width of 300, scroll 420 rounds to page 1, at
				// 300. No snap happens until holderWidth is set above zero.
				int dest = clamp(Math.round((float) getScrollX() / mHolderWidth) * mHolderWidth);
				// The duration equals the distance in pixels, so a 120 px snap takes 120 ms.
				mScroller.startScroll(getScrollX(), 0, dest - getScrollX(), 0, Math.abs(dest - getScrollX()));
				invalidate();
			}
			break;
		default:
			break;
		}
		mLastX = x;
	}

	private int clamp(int scrollX) {
		// The last page starts at (children - 1) widths; with no children the range is just 0.
		int max = Math.max(getChildCount() - 1, 0) * mHolderWidth;
		return Math.max(0, Math.min(scrollX, max));
	}

	@Override
	public void computeScroll() {
		// Keeps redrawing until the Scroller reports it is finished.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	/** 把列表的横向拖动交给手指下那一行 */
	public static class SlidePageOnTouchListener implements View.OnTouchListener {
		private final SlidePageAdapter slidePageAdapter;
		private SlidePageView slidePageView;
		private int downX, downY;
		private boolean sliding;

		public SlidePageOnTouchListener(AbsListView listView, int count, SlidePageAdapter slidePageAdapter) {
			this.slidePageAdapter = slidePageAdapter;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			AbsListView listView = (AbsListView) v;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				int pos = listView.pointToPosition((int) event.getX(), (int) event.getY());
				// A touch outside any row, or past the adapter's count, gives no target row for
				// this gesture.
				slidePageView = pos >= 0 && listView.getAdapter() != null && pos < listView.getAdapter().getCount()
						? slidePageAdapter.getSlidePageView(pos) : null;
				downX = (int) event.getRawX();
				downY = (int) event.getRawY();
				sliding = false;
				break;
			case MotionEvent.ACTION_MOVE:
				int dx = Math.abs((int) event.getRawX() - downX);
				// A move counts as a slide once horizontal travel exceeds both 20 px and the
				// vertical travel; once set, it stays set until the next down.
				if (!sliding && dx > 20 && dx > Math.abs((int) event.getRawY() - downY)) {
					sliding = true;
				}
				break;
			default:
				break;
			}
			if (slidePageView != null) {
				// Every event, the down included, goes to the chosen row even before the slide
				// threshold is passed.
				slidePageView.onRequireTouchEvent(event);
			}
			// Returns true only after the threshold is passed, so the list keeps scrolling
			// vertically until then.
			return sliding;
		}
	}
}
