/*
 * Shows a fair's project list: it reads the fair id, status, titles and username from the intent
 * extras and finishes if there are none. The list is filled by ProjectListPresenter, and choosing
 * an entry opens ActionRequireDetailActivity with that entry's position and the fair values read
 * here.
 */
package com.fentavik.activity.action;

import android.content.Intent;
import android.os.Bundle;

import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.adapter.action.ProjectListPresenter;
import com.fentavik.utils.DisplayUtils;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.decoration.ListDividerDecoration;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

/**
 * desc   :展会项目列表
 */

public class ActionProjectListActivity extends SideTransitionBaseActivity {

  private MyRefreshRecyclerView recyclerView;
  private String fairId = "";
  private String requireTitle = "";
  private String pageTitle = "";
  private int status;
  private ProjectListPresenter requireListPresenter;
  private String username = "";

  /**
   * Opens the detail screen for the chosen item; the list position goes under "com.fentavik.int"
   * and type is fixed at 1.
   */
  private void openProjectDetail(int position) {
    Intent intent = new Intent(this, ActionRequireDetailActivity.class);
    // Passes requireTitle, read from "com.fentavik.title", not the page title used in the title
    // bar.
    intent.putExtra("com.fentavik.title", requireTitle);
    intent.putExtra("com.fentavik.int", position);
    intent.putExtra("com.fentavik.fairId", fairId);
    intent.putExtra("com.fentavik.status", status);
    intent.putExtra("type", 1);
    startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getIntent().getExtras();
    // The empty-string defaults apply only without extras; with extras each getString replaces
    // them and gives null for a missing key.
    if (bundle != null) {
      fairId = bundle.getString("com.fentavik.fairId");
      status = bundle.getInt("com.fentavik.status");
      requireTitle = bundle.getString("com.fentavik.title");
      pageTitle = bundle.getString("title");
      username = bundle.getString("username");
      setTitleBar(pageTitle, R.layout.action_require_list_activity, false, 0);
      initRecyclerView();
    } else {
      finish();
    }
  }

  private void initRecyclerView() {
    recyclerView = (MyRefreshRecyclerView) findViewById(R.id.rv_com_recyclerview);
    // Built with only the fair id and username; status and the titles are used only when opening a
    // detail.
    requireListPresenter = new ProjectListPresenter(this, fairId, username);

    AnimRFLinearLayoutManager linearLayoutManager = new AnimRFLinearLayoutManager(this);
    recyclerView.setLayoutManager(linearLayoutManager);
    recyclerView.addItemDecoration(
        new ListDividerDecoration(this, linearLayoutManager.getOrientation(), false, false, DisplayUtils.dpToPx(
            10.0F)));
    // Runs after the layout manager and divider are set, so the presenter gets a fully configured
    // list.
    requireListPresenter.initRecyclerView(recyclerView);
    recyclerView.setRefresh(true);
    // The presenter reports only a position, which openProjectDetail forwards as the
    // "com.fentavik.int" extra.
    requireListPresenter.setOnRequireSelectedListener(new ProjectListPresenter.OnRequireSelectedListener() {
      @Override
      public void onRequireSelected(int position) {
        // 展会需求
        openProjectDetail(position);
      }
    });
  }
}
