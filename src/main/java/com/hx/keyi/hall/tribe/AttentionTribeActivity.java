/*
 * Shows the tribes the user follows in a pull-to-refresh list, and lets the user unfollow a tribe
 * from a row button. onCreate sets up the views. onResume builds the list adapter once and reloads
 * the list on every later resume. A row button sends the follow/unfollow request. On success the
 * list reloads, and the matching entries in TribeAllFragment's shared static list get their assign
 * flag cleared so that list agrees with the server.
 */
package com.hx.keyi.hall.tribe;

import android.os.Bundle;
import android.view.View;

import com.hx.keyi.DataManager;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.hall.tribe.adapter.AttentionTribeAdapter;
import com.hx.keyi.pulltorefresh.view.PullToRefreshListView;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.TribeKindResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.tribe.fragment.TribeAllFragment;
import com.hx.keyi.view.SildingFinishLayout;
import com.fentavik.R;

import java.util.HashMap;

/**
 * 功能：关注的部落
 */
public class AttentionTribeActivity extends BaseActivity {


    private PullToRefreshListView pListView;
    private AttentionTribeAdapter adapter;
    private SildingFinishLayout mSildingFinishLayout;

    @Override
    public void onClick(View v) {
        // The base class handles every click first, then this switch adds the screen's own
        // buttons.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.localSearch:
                // The search bar is built on the first search tap and reused after that; it gets
                // its own adapter and is placed using the title bar's measured height.
                if (searchBar == null){
                    initSearchViewPull(findViewById(R.id.search_linerlayout), findViewById(R.id.titleBar).getHeight(), new AttentionTribeAdapter(this));
                }
                searchBar.showSearchLayout();
                break;
            case R.id.btn1:
                // The button's tag must hold an Integer tribe id, or this cast fails; the id is
                // kept in currentId so the completion callback can match the same tribe.
                currentId = (Integer) v.getTag();
                doAddOrCancelFollorTribe();
                break;
            default:
                break;
        }

    }


    /**
     * Stays -1 until a row button is clicked; the callback reads it when the request completes, so
     * it holds the latest click at that moment.
     */
    int currentId = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tribe_mytopic_collect_activity);
        setTitlebar(getString(R.string.tribe_title));
        // init must run before initFinish, because initFinish reads pListView.
        init();
        initFinish();
    }

    private void initFinish() {
        mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.search_linerlayout);
        mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
            @Override
            public void onSildingFinish() {
                AttentionTribeActivity.this.finish();
            }
        });
        // Swipe-to-close gestures are tracked on the list's inner view.
        mSildingFinishLayout.setTouchView(pListView.getRefreshableView());
    }

    private void init() {
        pListView = (PullToRefreshListView) findViewById(R.id.list_refresh_remind);
        findViewById(R.id.localSearch).setOnClickListener(this);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The first resume builds the adapter and loads the list; each later resume, for example
        // after returning from another screen, reloads it instead.
        if (adapter == null){
            adapter = new AttentionTribeAdapter(this);
            adapter.initListView(pListView);
        }else{
            adapter.onRefresh(pListView);
        }
    }

    private void doAddOrCancelFollorTribe() {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(currentId));
        params.put("username", DataManager.getUserName());
        params.put("type", "0");
        BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setResponseClass(BaseResponse.class);
        pro.setUrl("http://tribe-server.example/app/tribe/addOrCancelFollorTribe");

        XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
            @Override
            public void onComplete(int code, KyException exception, Bundle bundle) {
                closeProgressBar();
                // Code 1 means success; any other code goes to the base error handler.
                if (code == 1) {
                    if (pListView != null){
                        // Starts a pull-to-refresh reload so the list shows the changed follow
                        // state.
                        pListView.setRefreshing();
                    }
                    // The shared list may not be loaded yet; once it is, every entry with this id
                    // gets assign set to false.
                    if (TribeAllFragment.sAllDataList != null) {
                        for (TribeKindResponse.TribeListData data : TribeAllFragment.sAllDataList) {
                            if (data.id == currentId) {
                                data.assign = false;
                            }
                        }
                    }
                } else {
                    onException(code, exception);
                }
            }

        });
        // The progress bar shows while the thread runs, and the callback closes it on either
        // outcome.
        startProgressBarThread(thread);
        registerThread(thread);
    }

}
