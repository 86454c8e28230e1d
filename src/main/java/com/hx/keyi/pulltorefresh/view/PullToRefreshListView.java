/*
 * Supplies the ListView that PullToRefreshBase wraps, decides when a pull-to-refresh may start,
 * and reports when scrolling stops with the end of the list in view. The scroll listener set in
 * createRefreshableView updates mLastItemVisible on every scroll, and the idle-state callback
 * reads that flag to fire the listener, so the two callbacks share that field. Empty-view calls
 * made on the inner list are routed back through setEmptyView here, so the view is first placed in
 * the wrapper layout.
 */
package com.hx.keyi.pulltorefresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.hx.keyi.pulltorefresh.view.internal.EmptyViewMethodAccessor;

/**
 * 可下拉刷新的ListView，滑到最后一项时通知加载更多
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	private OnLastItemVisibleListener mOnLastItemVisibleListener;
	private boolean mLastItemVisible;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = new InternalListView(context, attrs);
		lv.setId(android.R.id.list);
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE && mLastItemVisible && mOnLastItemVisibleListener != null) {
					mOnLastItemVisibleListener.onLastItemVisible();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Set once the shown items reach the second-to-last item or beyond. For example,
				// with 20 items, first visible 12 and 7 visible, 19 >= 19 gives true; with zero
				// items it is always false.
				mLastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
			}
		});
		return lv;
	}

	@Override
	protected boolean isReadyForPull() {
		ListView lv = getRefreshableView();
		// With no items or no laid-out children there is nothing to scroll past, so a pull is
		// allowed.
		if (lv.getCount() == 0 || lv.getChildCount() == 0) {
			return true;
		}
		// Ready only when the first row is at the top and its top edge is not tucked under the top
		// padding.
		return lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop();
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		mOnLastItemVisibleListener = listener;
	}

	/** 列表为空时显示的视图，放在列表所在的布局里 */
	public void setEmptyView(View emptyView) {
		// The view is only added when it has no parent, so a view that already sits in a layout
		// stays where it is.
		if (emptyView.getParent() == null) {
			getRefreshableViewWrapper().addView(emptyView);
		}
		((EmptyViewMethodAccessor) getRefreshableView()).setEmptyViewInternal(emptyView);
	}

	private class InternalListView extends ListView implements EmptyViewMethodAccessor {

		InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			PullToRefreshListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}
}
