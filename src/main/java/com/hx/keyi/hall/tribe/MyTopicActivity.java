/*
 * Lists the user's own topics in a pull-to-refresh list, with a search bar and a swipe-to-close
 * gesture. The list adapter reports a confirmed delete through click. click sends the delete
 * request, and on success the list reloads itself.
 */
package com.hx.keyi.hall.tribe;

import android.os.Bundle;
import android.view.View;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.hall.tribe.adapter.MyTopicAdapter;
import com.hx.keyi.pulltorefresh.view.PullToRefreshListView;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.TribeTopicData;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.view.SildingFinishLayout;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能：我的话题
 */
public class MyTopicActivity extends BaseActivity implements MyTopicAdapter.ConfirmDialogClick {

    private PullToRefreshListView mListView;
    private SildingFinishLayout mSildingFinishLayout;

    private String TAG = MyTopicActivity.class.getSimpleName();
    private ArrayList<TribeTopicData> mData = new ArrayList<TribeTopicData>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tribe_mytopic_activity);
        initView();
        initFinish();
    }

    private void initFinish() {
        // The container view closes the screen when swiped and also hosts the search bar; only
        // ll_touch_view is watched for the swipe.
        mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.container);
        mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
            @Override
            public void onSildingFinish() {
                MyTopicActivity.this.finish();
            }
        });
        mSildingFinishLayout.setTouchView(findViewById(R.id.ll_touch_view));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.localSearch:
                // Built on the first search tap only, with its own adapter; later taps just show
                // it again.
                if (searchBar == null){
                    initSearchViewPull(findViewById(R.id.container), findViewById(R.id.titleBar).getHeight(), new MyTopicAdapter(this));
                }
                searchBar.showSearchLayout();
                break;

            default:
                break;
        }
    }


    private void initView() {
    	setTitlebar(getString(R.string.tribe_mytopic_title));
        mListView = (PullToRefreshListView) findViewById(R.id.list_refresh_remind);
        // The adapter is attached to the list before initListView is called on it; the activity
        // keeps no reference to it.
        MyTopicAdapter adapter = new MyTopicAdapter(this);
        mListView.setAdapter(adapter);
        adapter.initListView(mListView);
        findViewById(R.id.localSearch).setOnClickListener(this);
    }


    /**
     * The id goes out as a decimal string, so 42 becomes "42"; no user name is sent with this
     * request.
     */
    private void doDeleteTopic(int id) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", new StringBuilder(String.valueOf(id)).toString());
        BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setResponseClass(BaseResponse.class);
        pro.setUrl("http://tribe-server.example/app/tribe/delMyTopic");
        XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
            @Override
            public void onComplete(int code, KyException exception, Bundle bundle) {
                closeProgressBar();
                // On code 1 the list refreshes so the deleted topic disappears; other codes go to
                // the base error handler, and the progress bar closes in both cases.
                if (code == 1) {
                    mListView.setRefreshing();
                } else {
                    onException(code, exception);
                }
            }
        });
        startProgressBarThread(thread);
        registerThread(thread);
    }

    /**
     * The adapter's confirm dialog calls this with the id of the topic to delete.
     */
    @Override
    public void click(int id) {
        doDeleteTopic(id);
    }


}
