/*
 * Abstract list adapter that owns its BaseData list, wires itself into a PullToRefreshListView and
 * loads pages from a request that subclasses describe. initListView must be called first: it adds
 * the footer, registers this object as adapter and listener, sets the empty view, and on first use
 * schedules a page-1 load through setUiState(STATE_INIT). onDowloadData builds the request from
 * the subclass hooks, runs it with TaskUtil, and hands the parsed batch to refreshData.
 * refreshData replaces the list for page 1, appends the next page, and picks the next state by
 * comparing the batch size with LIMIT. setUiState switches the pull mode, the empty-view image and
 * its click action, and the footer; pulling down or reaching the last row starts further loads.
 */
package com.hx.keyi.follow.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.hx.keyi.MyToast;
import com.hx.keyi.pulltorefresh.view.PullToRefreshBase;
import com.hx.keyi.pulltorefresh.view.PullToRefreshListView;
import com.hx.keyi.pulltorefresh.view.adapter.MyPullToRefreshAdapter;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.utils.NetUtil;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.utils.LogUtils;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 这里继承自BaseAdapter，
 * 内置了数据成员
 * 内置的PullToRefreshListView控件引入
 * 并且默认集成页面的刷新回调
 * 默认是添加在ListView的第一项刷新
 * <p/>
 * 在实例化此对象时，需要有的步骤是：
 * 1. 传入响应的数据pojo类的引用
 * 2. LIMIT常量设置你有望的条目填充数据
 */
public abstract class NoPagePullToRefreshAdapter extends BaseAdapter implements
        AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView>,
        PullToRefreshBase.OnLastItemVisibleListener {

    private String TAG = MyPullToRefreshAdapter.class.getSimpleName();

    /**
     * Last page accepted by refreshData, 0 before any load; the next load-more request asks for
     * mPage + 1.
     */
    private int mPage = 0;

    /**
     * 当前状态
     */
    private int mState = 0;
    /**
     * 空状态
     */
    public static final int STATE_INIT = 0;// 定义为最初状态
    public static final int STATE_NO_DATA = 1;// 定义为加载到没有数据时候的状态
    public static final int STATE_HAVE_MORE = 2;// 定义为有下一页的数据
    public static final int STATE_NOT_ANYMORE = 3;// 定义为正好是最后一页的数据
    public static final int STATE_REFRESHING = 4;// 点击刷新
    public static final int STATE_NET_BROKEN = 5;// 网络出现问题
    /**
     * Handled exactly like STATE_NOT_ANYMORE in setUiState.
     */
    public static final int STATE_SHOW_HEAD_VIEW = 6;// 是否显示头

    /**
     * foot 状态
     */
    public static final int FOOTER_HAVE_MORE = 1;
    public static final int FOOTER_NO_MORE = 2;
    public static final int FOOTER_GONE = 3;

    /**
     * 步长，每一页的数据量
     */
    public static final int LIMIT = 20;

    /**
     * abase adapter 里的全部数据
     */
    private ArrayList<BaseData> mDataList = new ArrayList<>();
    /**
     * 空视图
     */
    private TextView noDataTv;
    /**
     * Image button inside the empty view; setUiState swaps its picture and its click action (retry
     * or none) per state.
     */
    private ImageButton mEmptyImgBtn;

    /**
     * foot 控件
     */
    private TextView mLoadMoreTv;
    /**
     * Progress view in the footer, hidden together with mLoadMoreTv by setFooterView.
     */
    private View mLoadMorePg;

    /**
     * 外部的pulltorefreshlistview引入
     */
    private PullToRefreshListView mPullToRefreshListView;

    /**
     * 初始化方法，在使用此类时，需要
     *
     * @param pullToRefreshListView
     */
    public void initListView(PullToRefreshListView pullToRefreshListView) {
        // With a null argument nothing is wired; setUiState and onDowloadData use the views set
        // here, so they must not run before a call with a real list view.
        if (pullToRefreshListView != null) {
            // Makes STATE_NO_DATA choose FOOTER_GONE rather than FOOTER_NO_MORE.
            mAddEmptyView = true;
            mPullToRefreshListView = pullToRefreshListView;
            ListView lv = mPullToRefreshListView.getRefreshableView();
            // load more container
            LayoutInflater layoutInflater = LayoutInflater
                    .from(mPullToRefreshListView.getContext());
            View footerView = layoutInflater.inflate(R.layout.pull_to_refresh_footer, null);

    /*刷新和加载*/
            mLoadMoreTv = ((TextView) footerView.findViewById(R.id.tvFooter));
            mLoadMorePg = footerView.findViewById(R.id.pbLoadMore);
            // The footer is not selectable, so taps on it do not count as item clicks; it is added
            // before setAdapter, which older Android ListViews require for footers.
            lv.addFooterView(footerView, null, false);

            mPullToRefreshListView.setAdapter(this);
            mPullToRefreshListView.setOnRefreshListener(this);
            mPullToRefreshListView.setOnItemClickListener(this);
            mPullToRefreshListView
                    .setOnLastItemVisibleListener(this);

            View emptyView = layoutInflater.inflate(R.layout.pull_to_refresh_empty, null);
            mEmptyImgBtn = (ImageButton) emptyView.findViewById(R.id.imageButton1);
            noDataTv = (TextView) emptyView.findViewById(R.id.no_data);
            mPullToRefreshListView.setEmptyView(emptyView);
            LogUtils.e(TAG, "initListView mState = " +  mState);
            // On first use mState is still STATE_INIT, so the first load is scheduled. If any
            // state was set earlier, the network-broken view with its retry button is shown
            // instead.
            if (mState == STATE_INIT) {
                setUiState(STATE_INIT);
            } else {
                setUiState(STATE_NET_BROKEN);
            }
        }
    }

    /**
     * Stays false until initListView runs with a real list view.
     */
    private boolean mAddEmptyView = false;

    /**
     * refresh data
     *
     * @param data
     * @param page
     * @return if success return true, else return false
     * @summary call at UI thread!
     */
    public boolean refreshData(ArrayList<? extends BaseData> data, int page) {
        boolean result = false;
        if (null == data || data.size() == 0) {
            if (mDataList.size() == 0) {
                setUiState(STATE_NO_DATA);
            } else {
                setUiState(STATE_NOT_ANYMORE);
            }
        } else {
            if (data.size() < LIMIT) {
                setUiState(STATE_NOT_ANYMORE);
            } else {
                setUiState(STATE_HAVE_MORE);
            }
            if (1 == page || page == (mPage + 1)) {
                if (1 == page) {
                    mDataList.clear();
                }
                mDataList.addAll(data);
                notifyDataSetChanged();
                mPage = page;
                result = true;
            }
        }
        return result;
    }


    /**
     * 请求指定页的数据
     *
     * @param page
     */
    private void onDowloadData(int page) {
        // Offline: the pull spinner is stopped, and the network-broken view appears only when no
        // rows are loaded, so rows already shown stay in place.
        if (!NetUtil.isConnnected()) {
            if (mPullToRefreshListView.isRefreshing()) {
                mPullToRefreshListView.onRefreshComplete();
            }
            if (mDataList.size() == 0) {
                setUiState(STATE_NET_BROKEN);
            }
        } else {
            String keyPage = onGetPageParameterKey();
            HashMap<String, String> paramsMap = new HashMap<String, String>();
            // With an empty key no page parameter is sent and the callback treats every result as
            // page 1, so each load replaces the list.
            if (!TextUtils.isEmpty(keyPage)) {
                paramsMap.put(keyPage, String.valueOf(page));
            }

            // Subclass parameters are added after the page parameter, so a subclass can overwrite
            // it.
            onSetRequestParams(paramsMap);

            // Final so the callback can read this request's own response and parameters.
            final BaseProtocol pro = new BaseProtocol();
            pro.setParams(paramsMap);
            String url = onGetUrl();
            TextUtils.isEmpty(url);
            pro.setUrl(url);

            Class<? extends BaseResponse> type = onGetResponseType();
            pro.setResponseClass(type);
            TaskUtil.executeProtocol(pro,
                    new TaskUtil.ProtocolCompletion() {
                        @Override
                        public void onComplete(int resultCode,
                                               KyException error, Bundle params) {
                            // The refresh indicator is stopped before the result is handled, for
                            // success and failure alike.
                            if (mPullToRefreshListView.isRefreshing()) {
                                mPullToRefreshListView.onRefreshComplete();
                            }

                            // 操作返回之后的流程
                            netResult();
                            // A result code of 1 is treated as success here.
                            if (resultCode == 1) {
                                BaseResponse baseResponse = pro.getResponse();
                                HashMap<String, String> map = pro.getParams();
                                // The page is read back from this request's parameters rather than
                                // from mPage, so the batch is matched with the page that was
                                // actually requested.
                                int page = 1;
                                if (!TextUtils.isEmpty(onGetPageParameterKey())) {
                                    String strPage = map.get(onGetPageParameterKey());
                                    page = Integer.parseInt(strPage);
                                }
                                // The subclass turns the parsed response into the row list; a null
                                // or empty list goes through refreshData's empty-batch path.
                                ArrayList<? extends BaseData> list = onRefreshData(baseResponse);
                                refreshData(list, page);
                            } else {
                                // Any failed request shows the no-data image and a toast,
                                // including when rows are already loaded.
                                setUiState(STATE_NO_DATA);
                                MyToast.show("请求失败，请重试！");
                            }
                        }
                    });
        }
    }

    /**
     * 子类需要实现的方法
     *
     * @param response
     * @return
     */
    public abstract ArrayList<? extends BaseData> onRefreshData(
            BaseResponse response);

    /**
     * 子类需要实现的方法
     */
    public abstract String onGetPageParameterKey();

    /**
     * 子类需要实现的方法
     */
    public abstract String onGetUrl();

    /**
     * 子类需要实现的方法
     */
    public abstract Class<? extends BaseResponse> onGetResponseType();

    /**
     * 子类需要实现的方法
     *
     * @param params
     */
    public abstract void onSetRequestParams(HashMap<String, String> params);

    /**
     * Subclass hook run after every completed request and on entering STATE_NET_BROKEN,
     * STATE_NOT_ANYMORE or STATE_SHOW_HEAD_VIEW.
     */
    public abstract void netResult();

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Waits 500 ms before reloading page 1, which resets the list and mPage through
        // refreshData.
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 下拉刷新
                onDowloadData(1);
            }
        }, 500);
    }


    /**
     * While true, reaching the last row starts no load; nothing in this class changes it.
     */
    public boolean isLast = false;

    @Override
    public void onLastItemVisible() {
        // Each time the last row becomes visible, the page after mPage is requested; refreshData
        // ignores a result whose page is out of order.
        if (!isLast) {
            // 上拉加载更多
            onDowloadData(mPage + 1);
        }
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        BaseData data = mDataList.get(position);
        return data;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /***
     * 状态控制
     ***/
    public void setUiState(int state) {
        // mState is stored before acting, so initListView's check sees the latest state.
        mState = state;
        LogUtils.e(TAG, "mState = " + mState);
        switch (state) {
            case STATE_INIT:
                // STATE_INIT does nothing once rows are loaded.
                if (mDataList.size() == 0) {
                    // Pulling is disabled so the user cannot start a second load while the first
                    // delayed load is pending.
                    mPullToRefreshListView
                            .setMode(PullToRefreshBase.Mode.DISABLED);
                    if (NetUtil.isConnnected()) {
                        // 1000毫秒后执行
                        mEmptyImgBtn.setVisibility(View.GONE);
                        noDataTv.setVisibility(View.GONE);
                        // The first load of page 1 runs 1000 ms after this call.
                        mPullToRefreshListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onDowloadData(1);
                            }
                        }, 1000);

                    } else {
                        // Offline at start goes straight to the network-broken view and its retry
                        // button.
                        setUiState(STATE_NET_BROKEN);
                    }
                }
                break;
            case STATE_NO_DATA:
                // Pulling is enabled so the user can retry by pulling down.
                mPullToRefreshListView
                        .setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                mEmptyImgBtn.setImageResource(R.drawable.ic_no_data);
                noDataTv.setVisibility(View.GONE);

                // Removes any retry action left from STATE_NET_BROKEN or STATE_REFRESHING, so
                // tapping the no-data image does nothing.
                mEmptyImgBtn.setOnClickListener(null);
                mEmptyImgBtn.setVisibility(View.VISIBLE);

                if (mAddEmptyView) {
                    setFooterView(FOOTER_GONE);
                }else {
                    setFooterView(FOOTER_NO_MORE);
                }
                break;
            case STATE_NET_BROKEN:

                mEmptyImgBtn.setImageResource(R.drawable.ic_net_work_broken);
                mEmptyImgBtn.setVisibility(View.VISIBLE);
                // Retry: hides the empty-view parts, then posts the page-1 load to run after the
                // current click has been handled.
                mEmptyImgBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEmptyImgBtn.setVisibility(View.GONE);
                        noDataTv.setVisibility(View.GONE);
                        mEmptyImgBtn.post(new Runnable() {
                            @Override
                            public void run() {
                                onDowloadData(1);
                            }
                        });
                    }
                });

                netResult();

                break;
            case STATE_REFRESHING:
                // 1. 改装载刷新的图
                // 2. 增加点击后变换图和无数据条目的图
                if (NetUtil.isConnnected()) {
                    mEmptyImgBtn.setImageResource(R.drawable.ic_refresh_nor);
                } else {
                    mEmptyImgBtn.setImageResource(R.drawable.ic_net_work_broken);
                }

                mEmptyImgBtn.setVisibility(View.VISIBLE);

                // Tapping starts a page-1 load and hides the empty-view parts.
                mEmptyImgBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onDowloadData(1);
                        mEmptyImgBtn.setVisibility(View.GONE);
                        noDataTv.setVisibility(View.GONE);

                    }
                });
                break;
            // Both cases enable pulling and call setFooterView with FOOTER_NO_MORE.
            case STATE_SHOW_HEAD_VIEW:
            case STATE_NOT_ANYMORE:
                mPullToRefreshListView
                        .setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                setFooterView(FOOTER_NO_MORE);
                netResult();
                break;
            // Leaves the last-row trigger as the way to load the next page.
            case STATE_HAVE_MORE:
                mPullToRefreshListView
                        .setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                setFooterView(FOOTER_HAVE_MORE);
                break;
        }
    }

    // 不分页，footer 始终隐藏
    protected void setFooterView(int state) {
        mLoadMoreTv.setVisibility(View.GONE);
        mLoadMorePg.setVisibility(View.GONE);
    }
}
