// Stand-in for rfview's AnimRFRecyclerView: a RecyclerView with header views, a footer line and
// refresh / load-more calls.
package com.sch.rfview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter set on it is wrapped with the headers and the footer. A refresh starts through
 * MyRefreshRecyclerView (pull or call); load-more starts when the list is scrolled to its end (or
 * the footer is tapped) in PULL_REFRESH_BOTH; refreshComplete() ends either.
 */
public class AnimRFRecyclerView extends RecyclerView {
    /** BOTH: refresh and load-more; START and ONLY_START: refresh only. */
    public enum Mode {
        PULL_REFRESH_BOTH, PULL_REFRESH_START, PULL_REFRESH_ONLY_START
    }

    public enum FooterViewState {
        HAS_MORE("上拉加载更多"), NO_MORE("没有更多了"), NO_DATA("暂无数据"), NET_NO_WORK("网络不可用，请检查网络");

        private final String text;

        FooterViewState(String text) {
            this.text = text;
        }
    }

    public interface LoadDataListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int HEADER_TYPE = -10000;
    private static final int FOOTER_TYPE = -20000;

    private final List<View> headerViews = new ArrayList<>();
    private final TextView footerView;
    private Mode mode = Mode.PULL_REFRESH_BOTH;
    private LoadDataListener loadDataListener;
    private boolean refreshing;
    private boolean loadingMore;

    public AnimRFRecyclerView(Context context) {
        this(context, null);
    }

    public AnimRFRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        footerView.setPadding(padding, padding, padding, padding);
        footerView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footerView.setVisibility(GONE);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LayoutManager layoutManager = getLayoutManager();
                if (dy > 0 && layoutManager instanceof LinearLayoutManager
                        && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
                    loadMore();
                }
            }
        });
    }

    public void setLoadDataListener(LoadDataListener loadDataListener) {
        this.loadDataListener = loadDataListener;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    /** The pull-refresh header counts as the first header, as in the library. */
    public int getHeaderViewSize() {
        return headerViews.size() + 1;
    }

    /** Shows the footer line for the state; an empty text takes the state's own. */
    public void setFootViewRefreshString(FooterViewState state, String text) {
        footerView.setText(TextUtils.isEmpty(text) ? state.text : text);
        footerView.setVisibility(VISIBLE);
    }

    public boolean isRefreshing() {
        return refreshing || loadingMore;
    }

    void startRefresh() {
        if (isRefreshing()) {
            return;
        }
        refreshing = true;
        setSpinner(true);
        if (loadDataListener != null) {
            loadDataListener.onRefresh();
        }
    }

    private void loadMore() {
        if (mode != Mode.PULL_REFRESH_BOTH || isRefreshing() || loadDataListener == null) {
            return;
        }
        loadingMore = true;
        footerView.setText("正在加载...");
        footerView.setVisibility(VISIBLE);
        loadDataListener.onLoadMore();
    }

    /** Ends the refresh or load-more in progress. */
    public void refreshComplete() {
        refreshing = false;
        loadingMore = false;
        setSpinner(false);
    }

    private void setSpinner(boolean show) {
        if (getParent() instanceof SwipeRefreshLayout) {
            ((SwipeRefreshLayout) getParent()).setRefreshing(show);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null ? null : new WrapAdapter(adapter));
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + inner.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerViews.size()) {
                return HEADER_TYPE + position;
            }
            if (position == getItemCount() - 1) {
                return FOOTER_TYPE;
            }
            return inner.getItemViewType(position - headerViews.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == FOOTER_TYPE) {
                return new FixedHolder(footerView);
            }
            if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + headerViews.size()) {
                return new FixedHolder(headerViews.get(viewType - HEADER_TYPE));
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!(holder instanceof FixedHolder)) {
                inner.onBindViewHolder(holder, position - headerViews.size());
            }
        }
    }

    private static class FixedHolder extends ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
            setIsRecyclable(false);
        }
    }
}
