/*
 * Shows the video meeting rooms of one fair. onCreate takes the fair id from the intent extras, or
 * closes the screen when there are no extras. It then sets the layout, attaches an adapter to the
 * list and posts one signed request. The callback either shows the empty view or hands the
 * returned rows to the adapter.
 */
package com.fentavik.activity.action;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ky.syntask.exception.KyException;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.TaskUtil;
import com.fentavik.R;
import com.fentavik.adapter.fair.ExhVideoDockAdapter;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.protocol.data.GetExhVideoDockListResponse;

import java.util.HashMap;

/**
 * 描    述:会议室列表
 */
public class FairVideoDockListActivity extends SideTransitionBaseActivity {

    private ListView listView;
    /**
     * Shown whenever a successful call returns no response or an empty list; hidden once rows
     * arrive.
     */
    private View emptyView;
    private String fairId;       //展会Id
    private ExhVideoDockAdapter adapter;

    private void loadVideoDockList() {
        HashMap<String, String> params = new HashMap<>();
        // The string concatenation sends the text "null" when the extra held no fair id.
        params.put("exhId", "" + fairId);
        final SignedPostRequest request = new SignedPostRequest();
        request.setUrl(ApiConfig.getInstance().exhVideoDockListUrl);
        request.setParams(params);
        request.setResponseClass(GetExhVideoDockListResponse.class);

        // The response is read from the request object, not from the result Bundle passed to the
        // callback.
        TaskUtil.TaskThread taskThread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int state, KyException exception, Bundle result) {
                // The loading indicator is dismissed first, so it closes on success and failure
                // alike.
                FairVideoDockListActivity.this.cancelLoading();
                if (state == 1) {
                    GetExhVideoDockListResponse response = (GetExhVideoDockListResponse) request.getResponse();
                    if (response != null) {
                        // A null or empty list only shows the empty view; the adapter is not
                        // called, so it keeps any rows it already had.
                        if (response.data == null || response.data.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            adapter.setData(response.data);
                        }
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Any state other than 1 is handed to the base activity's network error
                    // handling with the exception.
                    FairVideoDockListActivity.this.broadcastNetException(state, exception);
                }
            }
        });
        // The running thread goes to the base activity for the loading display and tracking.
        showLoadingForThread(taskThread);
        trackThread(taskThread);
    }

    private void initViews() {
        emptyView = findViewById(R.id.empty_view);
        listView = findViewById(R.id.rv_fair_inisitute);
        adapter = new ExhVideoDockAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            fairId = b.getString("com.fentavik.fairId");
            // The layout must be in place before initViews, whose findViewById calls need it, and
            // initViews must run before loading, because the callback uses emptyView and adapter.
            setTitleBar("视频会议室", R.layout.fair_video_dock_list_activity_layout, false, 0);
            initViews();
            loadVideoDockList();
        } else {
            finish();
        }
    }
}
