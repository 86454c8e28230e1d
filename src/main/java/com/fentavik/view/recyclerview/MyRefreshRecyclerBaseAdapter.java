/*
 * Drives a paged, pull-to-refresh RecyclerView. initRecyclerView binds this adapter to the
 * AnimRFRecyclerView inside a MyRefreshRecyclerView and installs refresh and load-more listeners,
 * which both call loadData with a page number. loadData builds a signed POST from the subclass's
 * URL, page key, extra parameters and response class. On success it passes the subclass's parsed
 * rows to refreshData, which merges them into mDataList and switches the footer between has-more
 * and no-more. recyclerView and the empty-view fields are set only in initRecyclerView, so it must
 * run before any load, clear or reMove call.
 */
package com.fentavik.view.recyclerview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velmetia.middleplugin.utils.LoginExpiredHelper;
import com.velmetia.middleplugin.utils.ToastUtil;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.NetworkUtils;
import com.ky.syntask.utils.TaskUtil;
import com.fentavik.R;
import com.sch.rfview.AnimRFRecyclerView;
import com.sch.rfview.MyRefreshRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分页列表适配器基类：下拉刷新加载第一页，上拉加载下一页，每页由子类给出的地址、参数和返回类型请求
 */
public abstract class MyRefreshRecyclerBaseAdapter extends RecyclerView.Adapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected ArrayList<BaseData> mDataList = new ArrayList<BaseData>();
    /**
     * Empty until setSearchKey is called; nothing in this class adds it to the request, so a
     * subclass must put it into params in onSetRequestParams.
     */
    protected String searchKey = "";

    private AnimRFRecyclerView recyclerView;
    private View emptyView;
    private ImageButton emptyImage;
    private TextView emptyText;
    private String noDataTip;
    /**
     * 0 means no custom image, and showEmpty then falls back to the default no-data drawable.
     */
    private int noDataImg = 0;
    /**
     * Set only in refreshData after a page with rows, so an empty or failed page leaves it
     * unchanged and the next load-more asks for the same page number again.
     */
    private int currentPage = 1;
    /**
     * 反向加载：下拉取下一页并插在列表前面（如精选，旧内容在上）
     */
    private boolean reverseLoad = false;
    /**
     * True until the first pull-down; in reverse mode that first pull loads page 1 and every later
     * pull loads currentPage + 1.
     */
    private boolean firstLoad = true;

    private InitViewCompleteCallback initViewCompleteCallback;
    private ResponseCallback responseCallback;

    public MyRefreshRecyclerBaseAdapter(Context context, String noDataTip) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // An empty or null tip falls back to the no_data_tip string resource.
        this.noDataTip = TextUtils.isEmpty(noDataTip) ? context.getString(R.string.no_data_tip) : noDataTip;
    }

    /**
     * loadData puts this key in before onSetRequestParams, so the subclass can still overwrite the
     * page value.
     */
    public abstract String onGetPageParameterKey();

    public abstract Class<? extends BaseResponse> onGetResponseType();

    public abstract String onGetUrl();

    /**
     * Returning null or an empty list is handled like a page with no rows.
     */
    public abstract ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int page);

    public abstract void onSetRequestParams(HashMap<String, String> params, int page);

    /**
     * 每页数据处理完成后回调
     */
    public interface InitViewCompleteCallback {
        void complete(BaseResponse response, int curPage);
    }

    /**
     * 每页返回成功后、处理数据前回调
     */
    public interface ResponseCallback {
        void onResponse(BaseResponse response, int page);
    }

    public void setInitViewCompleteCallback(InitViewCompleteCallback callback) {
        initViewCompleteCallback = callback;
    }

    public void setResponseCallback(ResponseCallback callback) {
        responseCallback = callback;
    }

    public void setReverseLoad(boolean reverseLoad) {
        this.reverseLoad = reverseLoad;
    }

    public void setNoDataImg(int resId) {
        noDataImg = resId;
    }

    public void setSearchKey(String key) {
        searchKey = key;
    }

    public String getKeyWord() {
        return searchKey;
    }

    public ArrayList<BaseData> getDataList() {
        return mDataList;
    }

    /**
     * Empties the rows without showing the empty view or resetting currentPage.
     */
    public void clear() {
        mDataList.clear();
        notifyList();
    }

    /**
     * An out-of-range position throws IndexOutOfBoundsException; removing the last row switches to
     * the empty view.
     */
    public void reMove(int position) {
        mDataList.remove(position);
        notifyList();
        if (mDataList.size() == 0) {
            showEmpty();
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * 绑定列表：设置适配器、空数据视图和刷新监听
     */
    public void initRecyclerView(MyRefreshRecyclerView refreshView) {
        recyclerView = refreshView.getAnimRFRecyclerView();

        emptyView = mInflater.inflate(R.layout.pull_to_refresh_empty, null, false);
        emptyImage = (ImageButton) emptyView.findViewById(R.id.imageButton1);
        emptyText = (TextView) emptyView.findViewById(R.id.no_data);
        emptyView.setVisibility(View.GONE);
        emptyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty-state image retries from page 1.
                loadData(1);
            }
        });
        refreshView.setEmptyView(emptyView);

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(this);
        // A list set to refresh only at the start keeps that mode; any other mode is widened to
        // refresh at both ends.
        if (recyclerView.getMode() != AnimRFRecyclerView.Mode.PULL_REFRESH_ONLY_START) {
            recyclerView.setMode(AnimRFRecyclerView.Mode.PULL_REFRESH_BOTH);
        }
        recyclerView.setLoadDataListener(new AnimRFRecyclerView.LoadDataListener() {
            @Override
            public void onRefresh() {
                // 反向加载时，第一次下拉取第一页，之后下拉取下一页
                if (reverseLoad && !firstLoad) {
                    loadData(currentPage + 1);
                } else {
                    loadData(1);
                }
                firstLoad = false;
            }

            @Override
            public void onLoadMore() {
                // In reverse mode pulling up reloads page 1; otherwise it asks for currentPage +
                // 1, e.g. 3 after pages 1 and 2 have loaded.
                loadData(reverseLoad ? 1 : currentPage + 1);
            }
        });
    }

    private void loadData(final int page) {
        // With no network no request is sent: an empty list shows the no-service state, while a
        // filled list only changes its footer.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            recyclerView.refreshComplete();
            if (mDataList.size() == 0) {
                showState(R.drawable.ic_no_service, mContext.getString(R.string.net_no_work));
            } else {
                recyclerView.setFootViewRefreshString(AnimRFRecyclerView.FooterViewState.NET_NO_WORK, "");
            }
            ToastUtil.showToast(mContext, R.string.exception_net_error);
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(onGetPageParameterKey(), String.valueOf(page));
        onSetRequestParams(params, page);

        final SignedPostRequest request = new SignedPostRequest();
        request.setParams(params);
        request.setUrl(onGetUrl());
        request.setResponseClass(onGetResponseType());
        // Code 1 is the success path; every other code goes through the failure branch.
        TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int code, KyException error, Bundle bundle) {
                if (recyclerView.isRefreshing()) {
                    recyclerView.refreshComplete();
                }
                if (code == 1) {
                    BaseResponse response = request.getResponse();
                    // responseCallback sees the raw response before rows are merged;
                    // initViewCompleteCallback runs after mDataList and the footer are updated.
                    if (responseCallback != null) {
                        responseCallback.onResponse(response, page);
                    }
                    refreshData(onRefreshData(response, page), page);
                    if (initViewCompleteCallback != null) {
                        initViewCompleteCallback.complete(response, page);
                    }
                } else {
                    // Failures are broadcast with their code and message; code -99 also opens the
                    // login-expired dialog.
                    Intent intent = new Intent("com.velmetia.netexception");
                    intent.putExtra("code", code);
                    intent.putExtra("message", error.getMessage());
                    mContext.sendBroadcast(intent);
                    if (code == -99) {
                        LoginExpiredHelper.showLoginExpiredDialog(mContext, error.getMessage());
                    }
                    if (mDataList.size() == 0) {
                        showEmpty();
                    } else {
                        setNoMore();
                    }
                }
            }
        });
    }

    /**
     * 合并一页数据：第一页替换，之后的页追加（反向加载插在前面）；不足10条视为没有更多
     */
    private void refreshData(ArrayList<? extends BaseData> list, int page) {
        // For an empty page 1 the old rows are cleared, so a refresh that returns nothing ends on
        // the empty view; an empty later page keeps the rows and stops load-more.
        if (list == null || list.size() == 0) {
            if (page == 1) {
                mDataList.clear();
                notifyList();
            }
            if (mDataList.size() == 0) {
                showEmpty();
            } else {
                setNoMore();
            }
            return;
        }
        if (page == 1) {
            mDataList.clear();
        }
        // Reverse mode inserts pages after the first at index 0, so the rows of page 3 appear
        // above those of page 2.
        if (reverseLoad && page > 1) {
            mDataList.addAll(0, list);
        } else {
            mDataList.addAll(list);
        }
        currentPage = page;
        notifyList();

        // Undoes an empty-state display left by an earlier empty or failed load.
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // A page shorter than 10 rows is taken as the last one: 7 rows stop load-more, while 10
        // rows keep it on with the has-more footer.
        if (list.size() < 10) {
            setNoMore();
        } else if (recyclerView.getMode() != AnimRFRecyclerView.Mode.PULL_REFRESH_ONLY_START) {
            recyclerView.setMode(AnimRFRecyclerView.Mode.PULL_REFRESH_BOTH);
            recyclerView.setFootViewRefreshString(AnimRFRecyclerView.FooterViewState.HAS_MORE, "");
        }
    }

    /**
     * 列表控件包着本适配器（头部、底部），通知它的适配器才能刷新显示
     */
    private void notifyList() {
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * A list fixed to refresh only at the start is left alone; any other list drops to start-only
     * refresh with the no-more footer.
     */
    private void setNoMore() {
        if (recyclerView.getMode() == AnimRFRecyclerView.Mode.PULL_REFRESH_ONLY_START) {
            return;
        }
        recyclerView.setMode(AnimRFRecyclerView.Mode.PULL_REFRESH_START);
        recyclerView.setFootViewRefreshString(AnimRFRecyclerView.FooterViewState.NO_MORE, "");
    }

    private void showEmpty() {
        showState(noDataImg != 0 ? noDataImg : R.drawable.ic_no_data, noDataTip);
    }

    /**
     * 列表有头部视图时保留列表，只关掉加载更多；否则以空数据视图代替列表
     */
    private void showState(int imgRes, String tip) {
        // Returns quietly if initRecyclerView has not yet built the empty view.
        if (emptyView == null) {
            return;
        }
        // The threshold is a header count of 2: with 2 or more headers only load-more is turned
        // off, and with 1 header the empty view replaces the list.
        if (recyclerView.getHeaderViewSize() >= 2) {
            setNoMore();
            return;
        }
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyImage.setImageResource(imgRes);
        emptyText.setVisibility(View.VISIBLE);
        emptyText.setText(tip);
    }
}
