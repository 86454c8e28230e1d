/*
 * Shows a refreshable list of research platforms from ResearchPlatformListAdapter, optionally
 * filtered by an industry category. The category can be set before or after the views exist, and
 * loadData starts the first refresh.
 */
package com.fentavik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fentavik.R;
import com.fentavik.adapter.ResearchPlatformListAdapter;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

public class ResCollegeFragment extends LazyBaseFragment {
  private MyRefreshRecyclerView recyclerView;

  private ResearchPlatformListAdapter adapter;
  /**
   * -1 means no category has been set, and initViews then leaves the adapter's industry type
   * untouched.
   */
  private int categoryId = -1;
  @Override
  protected void createView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
    rootView =
        inflater.inflate(R.layout.res_college_layout, null, false);
  }

  /**
   * Before initViews has run, only the id is stored and initViews applies it later. Afterwards,
   * the list scrolls to the top, takes the new filter and reloads.
   */
  public void setCategoryId(int id) {
    categoryId = id;
    if (adapter != null) {
      recyclerView.scrollToPosition(0);
      adapter.setIndustryType(categoryId);
      recyclerView.refresh();
    }
  }

  @Override
  protected void initViews() {
    recyclerView =
            (MyRefreshRecyclerView) rootView
                    .findViewById(R.id.rv_com_recyclerview);
    AnimRFLinearLayoutManager layoutManager =
            new AnimRFLinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(layoutManager);
    adapter = new ResearchPlatformListAdapter(getActivity());
    if (categoryId != -1) {
      adapter.setIndustryType(categoryId);
    }
    adapter.initRecyclerView(recyclerView);
  }

  @Override
  protected void loadData() {
    recyclerView.setRefresh(true);
  }

  public int getCategoryId() {
    return categoryId;
  }

  /**
   * Does nothing until initViews has created the list.
   */
  public void refreshList() {
    if (recyclerView != null) {
      recyclerView.refresh();
    }
  }
}
