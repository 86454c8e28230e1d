/*
 * Collects a demand's title, industry type and description for a fair and posts them to
 * addUserDemandUrl. onCreate checks the fair id, the industry list and, when editing, a positive
 * demand id, then fills the industry picker from the list's names. In edit mode it also fetches
 * the demand to prefill the title. A save tap runs validateInput, which caches the trimmed title
 * in demandTitle, and only then submitDemand, which reuses that cached title in both the request
 * and the result intent. Both requests show loading bound to their task thread and pass the thread
 * to trackThread.
 */
package com.fentavik.activity.action;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.velmetia.middleplugin.utils.ToastUtil;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.TaskUtil;
import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.protocol.data.AddUserDemandResponse;
import com.fentavik.protocol.data.GetRequireDetailResponse;
import com.fentavik.protocol.data.UserSignInfoResponse;
import com.fentavik.view.TextPopulator;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adds a demand to a fair registration, or edits one ("type" true with its "id"). The result
 * gives the caller the demand's id, its title and whether it was an edit.
 */
public class AddProjectDemandActivity extends SideTransitionBaseActivity {
    /**
     * Serializable list from the caller. industryNames mirrors it index for index, so a picker
     * position maps straight back to an entry here.
     */
    private ArrayList<UserSignInfoResponse.IndustryType> industryTypes;
    private ArrayList<String> industryNames = new ArrayList<String>();
    private EditText titleInput;
    private EditText descriptionInput;
    private String fairId;
    private boolean editMode;
    private int demandId;
    /**
     * -1 means no type is chosen yet, and validateInput rejects a save until the picker sets a
     * real id. loadDemandDetail sets only the title, so in edit mode the type still has to be
     * picked.
     */
    private int industryTypeId = -1;
    /**
     * Set only by validateInput, so submitDemand must follow a successful validation to send the
     * current title.
     */
    private String demandTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        fairId = intent.getStringExtra("com.fentavik.fairId");
        industryTypes = (ArrayList<UserSignInfoResponse.IndustryType>) intent.getSerializableExtra("com.fentavik.object");
        editMode = intent.getBooleanExtra("type", false);
        demandId = intent.getIntExtra("id", 0);
        // Without a fair id or an industry list, or in edit mode with an id of 0 or less, the
        // screen closes before any layout is set. For example, "type" true with no "id" extra
        // gives 0 and exits.
        if (TextUtils.isEmpty(fairId) || industryTypes == null || (editMode && demandId <= 0)) {
            finish();
            return;
        }
        setTitleBar(editMode ? "编辑需求" : "添加需求", R.layout.add_project_demand_layout, false, 0);
        for (UserSignInfoResponse.IndustryType type : industryTypes) {
            industryNames.add(type.name);
        }
        initViews();
        if (editMode) {
            loadDemandDetail();
        }
    }

    private void initViews() {
        titleInput = (EditText) findViewById(R.id.et_demand_title);
        descriptionInput = (EditText) findViewById(R.id.et_demand_detail);
        // Positions in the picker are positions in industryTypes.
        TextPopulator industryPopulator = new TextPopulator(this, new TextPopulator.SelectInterface() {
            @Override
            public void select(int key) {
                industryTypeId = industryTypes.get(key).id;
            }
        });
        industryPopulator.populateSeenItRow((RelativeLayout) findViewById(R.id.rl_industry_type), industryNames);
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInput()) {
                    submitDemand();
                }
            }
        });
    }

    /**
     * Checks run in the order title, industry, description, and only the first failure is toasted.
     * For example, an empty title with no industry shows just the title prompt. The description is
     * not cached; submitDemand reads the field again.
     */
    private boolean validateInput() {
        demandTitle = titleInput.getText().toString().trim();
        if (TextUtils.isEmpty(demandTitle)) {
            ToastUtil.showToast(this, "请输入需求名称");
        } else if (industryTypeId == -1) {
            ToastUtil.showToast(this, R.string.industry_type_null_tip);
        } else if (TextUtils.isEmpty(descriptionInput.getText().toString().trim())) {
            ToastUtil.showToast(this, "请输入需求描述");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Only the demand's name comes back from the fair's demand detail; it fills the title.
     */
    private void loadDemandDetail() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("eId", fairId);
        params.put("id", "" + demandId);
        final SignedPostRequest request = new SignedPostRequest();
        request.setUrl(ApiConfig.getInstance().requireUrl);
        request.setParams(params);
        request.setResponseClass(GetRequireDetailResponse.class);
        TaskUtil.TaskThread thread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int result, KyException exception, Bundle extras) {
                cancelLoading();
                // 1 is the success code; any other code goes with its exception to
                // broadcastNetException. A success with a null body or null data leaves the title
                // as the user typed it.
                if (result == 1) {
                    GetRequireDetailResponse response = (GetRequireDetailResponse) request.getResponse();
                    if (response != null && response.data != null) {
                        titleInput.setText(response.data.name);
                    }
                } else {
                    broadcastNetException(result, exception);
                }
            }
        });
        showLoadingForThread(thread);
        trackThread(thread);
    }

    private void submitDemand() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("eId", fairId);
        // Only an edit sends the id; a new demand goes to the same URL without one.
        if (editMode) {
            params.put("id", "" + demandId);
        }
        params.put("title", demandTitle);
        params.put("industryType", "" + industryTypeId);
        params.put("descript", descriptionInput.getText().toString().trim());
        final SignedPostRequest request = new SignedPostRequest();
        request.setUrl(ApiConfig.getInstance().addUserDemandUrl);
        request.setParams(params);
        request.setResponseClass(AddUserDemandResponse.class);
        TaskUtil.TaskThread thread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int result, KyException exception, Bundle extras) {
                cancelLoading();
                if (result == 1) {
                    AddUserDemandResponse response = (AddUserDemandResponse) request.getResponse();
                    // The result is set only when the response has data. A success with empty data
                    // shows no toast and leaves the screen open with loading cancelled. The
                    // returned "id" comes from the response, not from demandId.
                    if (response != null && response.data != null) {
                        ToastUtil.showToast(AddProjectDemandActivity.this, R.string.common_successfully);
                        Intent intent = new Intent();
                        intent.putExtra("id", response.data.id);
                        intent.putExtra("title", demandTitle);
                        intent.putExtra("type", editMode);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    broadcastNetException(result, exception);
                }
            }
        });
        showLoadingForThread(thread);
        trackThread(thread);
    }
}
