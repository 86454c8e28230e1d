/*
 * Runs a paged pull-to-refresh list. The subclass supplies the URL, the page parameter key, extra
 * parameters, the response class and a mapper from response to rows. This class sends the signed
 * POST, merges the rows into the shared data list and switches between the list, its footer states
 * and an empty placeholder. initRecyclerView must be called first, because it binds the views,
 * builds the optional placeholder and wires the refresh and load-more gestures to loadData. Every
 * result goes through refreshData, which replaces rows on page 1, appends them on later pages and
 * records the page, so the next load-more asks for page + 1.
 */
package com.velmetia.multivideo.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmetia.middleplugin.utils.LoginExpiredHelper;
import com.velmetia.middleplugin.utils.ToastUtil;
import com.velmetia.multivideo.R;
import com.velmetia.multivideo.utils.AppHolder;
import com.velmetia.multivideo.utils.ScreenUtil;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.NetworkUtils;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;
import com.sch.rfview.AnimRFRecyclerView;
import com.sch.rfview.MyRefreshRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 下拉刷新和上拉加载共用的分页列表适配器
 */
public abstract class PullRefreshAdapter extends RecyclerView.Adapter {
    private static String TAG = "f";
    protected Context context;
    protected LayoutInflater inflater;
    private AnimRFRecyclerView animRefreshView;
    private MyRefreshRecyclerView refreshView;
    /**
     * Rows that subclasses bind. Page 1 results replace them, later pages are appended, and
     * getItemCount reads the size.
     */
    protected ArrayList<BaseData> data = new ArrayList();
    /**
     * Login state, read in initRecyclerView and read again on each refresh when login is required.
     * Together with requiresLogin it decides whether the placeholder offers login instead of a
     * reload.
     */
    private boolean loggedIn;
    private boolean showNoDataFooter;
    private String emptyText = "";
    private int emptyImageResId = 0;
    /**
     * Last page merged successfully. refreshData sets it, and a normal refresh resets it to 1.
     */
    private int page = 1;
    private int lastPageSize = 0;
    /**
     * When set, refresh fetches page + 1 (after the first load) and load-more goes back to page 1,
     * the reverse of normal paging.
     */
    private boolean reversePaging = false;
    /**
     * Makes the first onRefresh load page 1 even when reversePaging is on.
     */
    private boolean firstLoad = true;
    private boolean requiresLogin = false;

    public View emptyView;
    public ImageButton emptyImageButton;
    private TextView emptyTextView;
    private FragmentActivity activity;

    /**
     * Offline, no request is sent. With no rows the full no-network placeholder shows, with rows
     * only the footer changes, and in both cases the spinner stops and a toast appears. Online,
     * the page number goes in under the subclass key before onSetRequestParams runs, so the
     * subclass can read or replace it.
     */
    private void loadData(final int p) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (data.size() == 0) {
                setUiState(1);
            } else {
                setFooterViewNetNoWork();
            }
            if (animRefreshView != null) {
                animRefreshView.refreshComplete();
            }
            ToastUtil.showToast(context, context.getString(R.string.exception_net_error_multi));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(onGetPageParameterKey(), String.valueOf(p));

        onSetRequestParams(params, p);

        final SignedPostRequest request = new SignedPostRequest();
        request.setParams(params);
        String url = onGetUrl();
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "请求的URL不能为空");
        }
        request.setUrl(url);
        Class<? extends BaseResponse> responseType = onGetResponseType();
        if (responseType == null) {
            Log.e(TAG, "请设置返回的类型");
        }
        request.setResponseClass(responseType);
        TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int result, KyException exception, Bundle extras) {

                // Stops the pull spinner whatever the result.
                if (animRefreshView.isRefreshing()) {
                    animRefreshView.refreshComplete();
                }

                if (result == 1) {
                    BaseResponse response = request.getResponse();
                    // The page is read back from the params the request actually sent, not from p,
                    // so any value a subclass wrote into onSetRequestParams is the one refreshData
                    // records.
                    int requestPage = Integer.parseInt(request.getParamMap().get(onGetPageParameterKey()));

                    if (responseListener != null) {
                        responseListener.onResponse(response, requestPage);
                    }

                    // A null or empty list counts as no data in refreshData. lastPageSize is
                    // passed as the previous page size.
                    ArrayList list = onRefreshData(response, requestPage);
                    Log.e(TAG, "KyException.STATUS_OK");
                    refreshData(list, requestPage, lastPageSize);

                    if (completeListener != null) {
                        completeListener.complete(requestPage);
                    }
                    // A fresh first page of more than 10 rows scrolls back to the top. Every other
                    // case turns off stack-from-end on a linear layout manager, so rows fill from
                    // the top.
                    if (!reversePaging && requestPage == 1 && list != null && list.size() > 10) {
                        refreshView.scrollToPosition(0);
                    } else {
                        RecyclerView.LayoutManager layoutManager = animRefreshView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            ((LinearLayoutManager) layoutManager).setStackFromEnd(false);
                        }
                    }
                } else {
                    // On failure the result code and exception message are broadcast app-wide, and
                    // code -99 also opens the login-expired dialog. Then refreshData(null, 0, 0)
                    // runs. With rows present and page 0, it reaches setUiState(2), so the rows
                    // stay and load-more is disabled. With no rows it sets state 4 again.
                    Intent intent = new Intent("com.velmetia.netexception");
                    intent.putExtra("code", result);
                    intent.putExtra("message", exception.getMessage());
                    context.sendBroadcast(intent);

                    if (result == -99) {
                        LoginExpiredHelper.showLoginExpiredDialog(context, exception.getMessage());
                    }
                    setUiState(4);
                    refreshData(null, 0, 0);
                }
            }
        });
    }

    /**
     * Keeps the list visible and shows the no-network footer, used when rows already exist.
     */
    private void setFooterViewNetNoWork() {
        animRefreshView.setVisibility(View.VISIBLE);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        animRefreshView.setFootViewRefreshString(AnimRFRecyclerView.FooterViewState.NET_NO_WORK, "");
    }

    /**
     * 0 初始，1 无网络，2 没有更多，3 还有更多，4 无数据或请求失败
     */
    private void setUiState(int uiState) {
        // No branch changes the mode while the view is in PULL_REFRESH_ONLY_START. State 2
        // switches to PULL_REFRESH_START with a no-more footer to stop load-more, and states 0 and
        // 3 turn both directions back on.
        switch (uiState) {
            case 0:
                animRefreshView.setVisibility(View.VISIBLE);
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                    emptyImageButton.setVisibility(View.VISIBLE);
                    emptyTextView.setVisibility(View.GONE);
                }
                if (animRefreshView.getMode() == AnimRFRecyclerView.Mode.PULL_REFRESH_ONLY_START) {
                    return;
                }
                animRefreshView.setMode(AnimRFRecyclerView.Mode.PULL_REFRESH_BOTH);
                return;
            case 1:
                // Without a placeholder, the no-network state leaves the views as they are.
                if (emptyView == null) {
                    return;
                }
                animRefreshView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyImageButton.setVisibility(View.VISIBLE);
                emptyImageButton.setImageResource(R.drawable.ic_no_service);
                emptyTextView.setVisibility(View.VISIBLE);
                emptyTextView.setText(context.getResources().getString(R.string.net_no_work));
                return;
            case 2:
                animRefreshView.setVisibility(View.VISIBLE);
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
                if (animRefreshView.getMode() == AnimRFRecyclerView.Mode.PULL_REFRESH_ONLY_START) {
                    return;
                }
                animRefreshView.setMode(AnimRFRecyclerView.Mode.PULL_REFRESH_START);
                animRefreshView.setFootViewRefreshString(AnimRFRecyclerView.FooterViewState.NO_MORE, "");
                return;
            case 3:
                animRefreshView.setVisibility(View.VISIBLE);
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
                if (animRefreshView.getMode() == AnimRFRecyclerView.Mode.PULL_REFRESH_ONLY_START) {
                    return;
                }
                animRefreshView.setMode(AnimRFRecyclerView.Mode.PULL_REFRESH_BOTH);
                // An empty list gets no has-more footer.
                if (data.size() == 0) {
                    return;
                }
                animRefreshView.setFootViewRefreshString(AnimRFRecyclerView.FooterViewState.HAS_MORE, "");
                return;
            case 4:
                // Fewer than two header views means nothing besides the list is on screen, so the
                // empty placeholder, when one was built, replaces it; with real headers the headers
                // stay visible and only load-more is disabled.
                if (animRefreshView.getHeaderViewSize() < 2 && emptyView != null) {
                    animRefreshView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyImageButton.setVisibility(View.VISIBLE);
                    if (emptyImageResId != 0) {
                        emptyImageButton.setImageResource(emptyImageResId);
                    } else {
                        emptyImageButton.setImageResource(R.drawable.ic_no_data);
                    }
                    emptyTextView.setVisibility(View.VISIBLE);
                    if (requiresLogin && !loggedIn) {
                        emptyTextView.setText(context.getString(R.string.to_login_multi));
                    } else {
                        emptyTextView.setText(emptyText);
                    }
                    return;
                }
                animRefreshView.setVisibility(View.VISIBLE);
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                    emptyImageButton.setVisibility(View.GONE);
                    emptyTextView.setVisibility(View.GONE);
                }
                if (animRefreshView.getMode() == AnimRFRecyclerView.Mode.PULL_REFRESH_ONLY_START) {
                    return;
                }
                animRefreshView.setMode(AnimRFRecyclerView.Mode.PULL_REFRESH_START);
                return;
        }
    }

    /**
     * TextUtils.isEmpty treats null as empty, so a null or empty emptyText falls back to the
     * no_data_tip string.
     */
    public PullRefreshAdapter(Context context, String emptyText) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.emptyText = emptyText;
        if (TextUtils.isEmpty(this.emptyText)) {
            this.emptyText = context.getResources().getString(R.string.no_data_tip);
        }

    }

    private OnResponseListener responseListener;

    public void setResponseListener(OnResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    /**
     * Does nothing until initRecyclerView has set refreshView. It starts the login screen by class
     * name inside this app's package, for a result with request code 5.
     */
    private void toLoginActivity() {
        if (refreshView != null) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(AppHolder.getInstance().getContext().getPackageName(), "com.fentavik.activity.login.LoginActivity"));
            activity.startActivityForResult(intent, 5);
        }
    }

    /**
     * Receives every successful response with its page, before the response is mapped into rows.
     */
    public interface OnResponseListener {
        void onResponse(BaseResponse response, int requestPage);
    }

    /**
     * Name of the request parameter that carries the page number. The same key is used to read the
     * page back when the request completes.
     */
    public abstract String onGetPageParameterKey();

    public abstract Class<? extends BaseResponse> onGetResponseType();

    /**
     * Maps a successful response to the rows for its page. Returning null or an empty list is
     * treated as no data.
     */
    public abstract ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int requestPage);

    public abstract String onGetUrl();

    /**
     * Called after the page parameter is set, so it may add entries or overwrite that one.
     */
    public abstract void onSetRequestParams(HashMap<String, String> params, int requestPage);

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * 初始化列表及其相关配置
     */
    public void initRecyclerView(MyRefreshRecyclerView refreshView) {
        initRecyclerView(refreshView, true);
    }

    /**
     * Must run before any load. The placeholder is built only when showEmptyView or requiresLogin
     * is set, and its content is pushed down a sixth of the screen height, e.g. 300 px on a 1800
     * px screen. It is registered with the refresh view and starts hidden, and the method ends in
     * state 0.
     */
    public void initRecyclerView(MyRefreshRecyclerView refreshView, final boolean showEmptyView) {
        this.refreshView = refreshView;
        this.animRefreshView = refreshView.getAnimRFRecyclerView();
        this.loggedIn = UserSession.hasLoginInfo();

        if (showEmptyView || requiresLogin) {
            emptyView = inflater.inflate(R.layout.pull_to_refresh_empty, null, false);
            RelativeLayout relativeLayout = (RelativeLayout) emptyView.findViewById(R.id.rl_no_data);
            NestedScrollView nestedScrollView = (NestedScrollView) emptyView.findViewById(R.id.nsv_pull_view);
            emptyImageButton = (ImageButton) emptyView.findViewById(R.id.imageButton1);
            int topMargin = ScreenUtil.getScreenHeight(context) / 6;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
            layoutParams.setMargins(0, topMargin, 0, 0);
            relativeLayout.setLayoutParams(layoutParams);
            emptyTextView = (TextView) emptyView.findViewById(R.id.no_data);
            emptyView.setVisibility(View.GONE);
            if (requiresLogin && !loggedIn) {
                emptyTextView.setText(context.getString(R.string.to_login_multi));
            }
            emptyImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When login is required and missing, the icon opens login. Otherwise it
                    // reloads page 1, but only if the placeholder was asked for by showEmptyView.
                    if (requiresLogin && !loggedIn) {
                        toLoginActivity();
                    } else if (showEmptyView) {
                        loadData(1);
                    }
                }
            });
            refreshView.setEmptyView(emptyView);
        }

        animRefreshView.setHasFixedSize(true);
        animRefreshView.setAdapter(this);
        if (animRefreshView.getMode() != AnimRFRecyclerView.Mode.PULL_REFRESH_ONLY_START) {
            animRefreshView.setMode(AnimRFRecyclerView.Mode.PULL_REFRESH_BOTH);
        }
        animRefreshView.setLoadDataListener(new AnimRFRecyclerView.LoadDataListener() {
            @Override
            public void onLoadMore() {
                // Normal paging asks for the next page. Reverse paging restarts from page 1.
                if (reversePaging) {
                    page = 1;
                    loadData(page);
                } else {
                    loadData(page + 1);
                }
            }

            @Override
            public void onRefresh() {
                if (requiresLogin) {
                    loggedIn = UserSession.hasLoginInfo();
                }
                // After the first load, reverse paging makes pull-to-refresh fetch the next page.
                // Otherwise refresh restarts at page 1.
                if (reversePaging && !firstLoad) {
                    loadData(page + 1);
                } else {
                    page = 1;
                    loadData(page);
                }
                firstLoad = false;
            }
        });
        setUiState(0);
    }

    /**
     * With an empty result and no rows, it shows the empty state. With rows on page 1, it clears
     * them, since the refresh returned nothing. On a later page it only marks no more. A non-empty
     * result below 10 rows, with lastListSize also below 10, is treated as the last page: 7 rows
     * gives state 2, and 10 rows keeps load-more on. It returns whether rows were added.
     */
    public boolean refreshData(ArrayList<? extends BaseData> list, int requestPage, int lastListSize) {
        if (list == null || list.size() == 0) {
            if (data.size() <= 0) {
                setUiState(4);
                if (showNoDataFooter) {
                    animRefreshView.setFootViewRefreshString(AnimRFRecyclerView.FooterViewState.NO_DATA, "下拉刷新");
                }
            } else if (requestPage == 1) {
                data.clear();
                animRefreshView.getAdapter().notifyDataSetChanged();
                setUiState(4);
            } else {
                setUiState(2);
            }
            return false;
        }
        if (list.size() < 10 && lastListSize < 10) {
            setUiState(2);
        } else {
            setUiState(3);
        }

        // Page 1 replaces the rows, later pages append.
        if (1 == requestPage) {
            data.clear();
        }
        if (list != null) {
            data.addAll(list);
        }
        animRefreshView.getAdapter().notifyDataSetChanged();
        // Remembered so the next load-more requests page + 1.
        page = requestPage;
        if (dataListener != null) {
            dataListener.isOk(data);
        }
        return true;
    }

    private OnPageCompleteListener completeListener;
    private OnDataLoadedListener dataListener;

    public interface OnPageCompleteListener {
        void complete(int page);
    }

    public interface OnDataLoadedListener {
        void isOk(ArrayList<BaseData> data);
    }
}
