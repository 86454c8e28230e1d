/*
 * Shows a refreshable list of demands from DemandListAdapter, filtered by a sort type and
 * optionally by an industry category. The category can be set before or after the views exist, and
 * loadData starts the first refresh.
 */
package com.fentavik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fentavik.R;
import com.fentavik.adapter.DemandListAdapter;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

public class ResDemandFragment extends LazyBaseFragment {
  private MyRefreshRecyclerView recyclerView;

  private DemandListAdapter adapter;
  /**
   * -1 means no category has been set, so initViews leaves the adapter's industry type as it is.
   */
  private int categoryId = -1;
  /**
   * Passed to the adapter as its filter type. It stays 0 here because nothing in this class
   * changes it.
   */
  private int sortType = 0;
  @Override
  protected void createView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
    rootView =
        inflater.inflate(R.layout.res_demand_layout, null, false);
  }

  /**
   * Before initViews, only the id is stored and applied later. After it, the list scrolls to the
   * top, takes the new filter and reloads.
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
    adapter = new DemandListAdapter(getActivity());
    adapter.setFilterType(sortType);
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
