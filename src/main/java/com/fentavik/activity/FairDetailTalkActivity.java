/*
 * Shows a fair's talk log. It reads the fair id from the extras, sets a titled layout, then
 * requests the talk list for that fair with a signed POST, and failed results are passed to the
 * base activity's network broadcast. An appraise entry is shown only when the stored unappraised
 * count is non-zero. Tapping it opens the appraisal screen.
 */
package com.fentavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ky.syntask.exception.KyException;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.AppPrefs;
import com.ky.syntask.utils.TaskUtil;
import com.fentavik.R;
import com.fentavik.activity.chat.AppraiseActivity;
import com.fentavik.protocol.data.GetFairTalkListResponse;

import java.util.HashMap;

public class FairDetailTalkActivity extends SideTransitionBaseActivity {

    /**
     * Read from the "com.fentavik.fairId" extra and sent as the "eid" request parameter.
     */
    private String fairId;

    private View appraiseView;

    private int talkCount;

    private void loadTalkList() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("eid", fairId);
        final SignedPostRequest request = new SignedPostRequest();
        request.setParams(params);
        request.setResponseClass(GetFairTalkListResponse.class);
        request.setUrl(ApiConfig.getInstance().fairTalkListUrl);
        // Result 1 means success; any other result goes to broadcastNetException.
        Thread thread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int result, KyException exception, Bundle data) {
                if (result == 1) {
                    GetFairTalkListResponse response = (GetFairTalkListResponse) request
                            .getResponse();
                } else {
                    broadcastNetException(result, exception);
                }
            }
        });
        trackThread(thread);
    }

    /**
     * Needs the content view already set, so onCreate calls it after setContentViewWithTitleBar.
     */
    private void initViews() {
        appraiseView = findViewById(R.id.il_fair_detail_talk_appraise);
        ListView listView = (ListView) findViewById(R.id.comListView);
        updateAppraiseVisibility();
        appraiseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FairDetailTalkActivity.this, AppraiseActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // With no extras there is no fair id, so the screen closes before building any views.
        if (extras == null) {
            finish();
            return;
        }
        fairId = extras.getString("com.fentavik.fairId");
        setContentViewWithTitleBar(R.string.fair_talk_log, R.layout.fair_detail_talk_activity, false, 0);
        initViews();
        loadTalkList();
    }

    protected void hideAppraise() {
        appraiseView.setVisibility(View.GONE);
    }

    protected void showAppraise() {
        appraiseView.setVisibility(View.VISIBLE);
    }

    /**
     * The count is re-read from AppPrefs on each call; zero hides the entry and any other value
     * shows it.
     */
    public void updateAppraiseVisibility() {
        talkCount = AppPrefs.getUnApprise();
        if (talkCount == 0) {
            hideAppraise();
        } else {
            showAppraise();
        }
    }
}
