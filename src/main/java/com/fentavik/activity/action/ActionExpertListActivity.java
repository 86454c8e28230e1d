/*
 * Shows the expert list for one fair: it reads the fair id, status and title from the intent
 * extras, builds a refreshable list with spaced dividers and hands it to ExpertListPresenter with
 * those values. The title bar always uses the expert_list string resource, not the passed title.
 */
package com.fentavik.activity.action;

import android.os.Bundle;

import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.adapter.action.ExpertListPresenter;
import com.fentavik.utils.DisplayUtils;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.decoration.ListDividerDecoration;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

/**
 * desc   :专家列表
 */

public class ActionExpertListActivity extends SideTransitionBaseActivity {

  private MyRefreshRecyclerView recyclerView;
  private String fairId;
  private int status;
  private String title = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle bundle = getIntent().getExtras();
    // Without extras the screen still opens, with fairId null, status 0 and title empty.
    if (bundle != null) {
      fairId = bundle.getString("com.fentavik.fairId");
      status = bundle.getInt("com.fentavik.status");
      title = bundle.getString("com.fentavik.title");
    }

    setContentViewWithTitleBar(R.string.expert_list, R.layout.action_expert_list_activity, false, 0);
    initRecyclerView();
  }

  private void initRecyclerView() {
    recyclerView = (MyRefreshRecyclerView) findViewById(R.id.rv_com_recyclerview);
    AnimRFLinearLayoutManager linearLayoutManager = new AnimRFLinearLayoutManager(this);
    recyclerView.setLayoutManager(linearLayoutManager);
    // The divider is given a 10 dp size converted to pixels for the current screen density.
    recyclerView.addItemDecoration(
        new ListDividerDecoration(this, linearLayoutManager.getOrientation(), false, false, DisplayUtils.dpToPx(
            10.0F)));

    ExpertListPresenter expertListPresenter =
        new ExpertListPresenter(this, fairId, status, title);
    expertListPresenter.initRecyclerView(recyclerView);
    recyclerView.setRefresh(true);
  }
}
