// Stand-in for rfview's MyRefreshRecyclerView: an AnimRFRecyclerView under a pull-to-refresh
// spinner, with an optional empty view on top.
package com.sch.rfview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MyRefreshRecyclerView extends FrameLayout {
    private final AnimRFRecyclerView recyclerView;
    private View emptyView;

    public MyRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public MyRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new AnimRFRecyclerView(context);
        SwipeRefreshLayout refreshLayout = new SwipeRefreshLayout(context);
        refreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                recyclerView.startRefresh();
            }
        });
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public AnimRFRecyclerView getAnimRFRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void addHeaderView(View headerView) {
        recyclerView.addHeaderView(headerView);
    }

    public void setMode(AnimRFRecyclerView.Mode mode) {
        recyclerView.setMode(mode);
    }

    /** Shown (by the adapter) in place of the list; laid over it. */
    public void setEmptyView(View view) {
        if (emptyView != null) {
            removeView(emptyView);
        }
        emptyView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** true starts a refresh (spinner and the listener's onRefresh); false ends it. */
    public void setRefresh(boolean refresh) {
        if (refresh) {
            recyclerView.startRefresh();
        } else {
            recyclerView.refreshComplete();
        }
    }

    public void refresh() {
        recyclerView.startRefresh();
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    public void scrollToItem(int position) {
        scrollToPosition(position);
    }

    public void smoothScrollToPosition(int position) {
        recyclerView.smoothScrollToPosition(position);
    }
}
