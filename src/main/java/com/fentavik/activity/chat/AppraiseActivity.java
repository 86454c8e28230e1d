/*
 * Shows a refreshable list of appraisal entries and submits an appraisal for one of them. The
 * adapter reports each submission through its listener, submitAppraise posts the id and body as a
 * signed request, and on success the callback drops the matching row from the adapter's list and
 * lowers the stored unappraised count by one, never below zero. initRecyclerView must run before
 * any submission, because the callback reaches the list only through the adapter field it sets.
 */
package com.fentavik.activity.chat;

import android.os.Bundle;
import android.text.TextUtils;

import com.ky.syntask.exception.KyException;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.AppPrefs;
import com.ky.syntask.utils.TaskUtil;
import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.appraise.AppraiseListAdapter;
import com.fentavik.protocol.data.AppraiselistResponse;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 评价
 */
public class AppraiseActivity extends SideTransitionBaseActivity {
    private MyRefreshRecyclerView recyclerView;
    /**
     * Set in initRecyclerView and read by the request callback; while it is null, a successful
     * submit changes neither the list nor the stored unappraised count.
     */
    AppraiseListAdapter adapter;

    /**
     * 评价
     */
    private void submitAppraise(String appraiseID, String content) {
        // A null or empty id sends nothing; a non-empty id must still be a decimal integer, since
        // it is parsed below for matching rows.
        if (TextUtils.isEmpty(appraiseID)) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", appraiseID);
        params.put("body", content);
        // Parsed once here so the callback can compare it with each row's numeric id, e.g. "42"
        // matches the row whose info.id is 42.
        final int id = Integer.parseInt(appraiseID);
        SignedPostRequest request = new SignedPostRequest();
        request.setParams(params);
        request.setUrl(ApiConfig.getInstance().appraiseUrl);
        request.setResponseClass(BaseResponse.class);
        TaskUtil.TaskThread taskthread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int action, KyException exception, Bundle bundle) {
                dismissProgressDialog();
                if (action == 1) {
                    if (adapter != null) {
                        ArrayList<BaseData> list = adapter.getDataList();
                        if (list != null) {
                            int length = list.size();
                            // Every list entry is cast to AppraiseInfo, so the list must hold only
                            // that type; the loop stops at the first matching row.
                            for (int i = 0; i < length; i++) {
                                AppraiselistResponse.AppraiseInfo info = (AppraiselistResponse.AppraiseInfo) list.get(i);
                                if (info.id == id) {
                                    adapter.reMove(i);
                                    break;
                                }
                            }
                        }
                        // The stored count is lowered even when no row matched the id, e.g. 3 is
                        // saved as 2, while 0 is saved again as 0.
                        int number = AppPrefs.getUnApprise();
                        if (number > 0) {
                            number--;
                        }
                        AppPrefs.saveUnApprise(number);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    broadcastNetException(action, exception);
                }
            }

        });
        showLoadingForThread(taskthread);
        trackThread(taskthread);
    }

    private void initRecyclerView() {
        recyclerView = (MyRefreshRecyclerView) findViewById(R.id.rv_com_recyclerview);
        AnimRFLinearLayoutManager lm = new AnimRFLinearLayoutManager(this);
        recyclerView.setLayoutManager(lm);
        adapter = new AppraiseListAdapter(this);
        adapter.initRecyclerView(recyclerView);
        adapter.setAppraiseListener(new AppraiseListAdapter.AppraiseListener() {
            @Override
            public void onAppraise(String appraiseID, String content) {
                submitAppraise(appraiseID, content);
            }
        });
        // Refresh is switched on only after the adapter and listener are in place.
        recyclerView.setRefresh(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBar(getString(R.string.chat_appraise), R.layout.single_recyclerview, false, 0);
        initRecyclerView();
    }

}
