/*
 * Shows a pull-to-refresh list of achievements filtered by three integer criteria: type, status
 * and sort. Each criterion is cached in a field, so a value set before the views exist is applied
 * when initViews builds the adapter. After that, each setter scrolls to the top, passes the value
 * to the adapter and triggers a refresh. loadData starts loading by putting the recycler view into
 * its refreshing state.
 */
package com.fentavik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fentavik.R;
import com.fentavik.adapter.AchievementListAdapter;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

public class AchievementListFragment extends LazyBaseFragment {
    /**
     * Null until initViews runs, and the setters treat it as the sign that the list is ready.
     * recyclerView is assigned before it, so it is non-null whenever this is.
     */
    private AchievementListAdapter adapter = null;
    private MyRefreshRecyclerView recyclerView;
    /**
     * -1 for type and status, and 0 for sort, mean no filter. initViews does not pass these
     * defaults to the adapter.
     */
    private int type = -1;
    private int status = -1;
    private int sort = 0;

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.res_achievement_layout, null, false);
    }

    @Override
    protected void initViews() {
        recyclerView = (MyRefreshRecyclerView) rootView.findViewById(R.id.rv_com_recyclerview);
        AnimRFLinearLayoutManager layoutManager = new AnimRFLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AchievementListAdapter(getActivity());
        if (type != -1) {
            adapter.setIndustryType(type);
        }
        if (status != -1) {
            adapter.setMaturity(status);
        }
        if (sort != 0) {
            adapter.setPatentType(sort);
        }
        adapter.initRecyclerView(recyclerView);
    }

    @Override
    protected void loadData() {
        recyclerView.setRefresh(true);
    }

    public void setType(int type) {
        this.type = type;
        if (adapter != null) {
            // Scrolling to item 0 before the refresh puts the user at the start of the refiltered
            // results.
            recyclerView.scrollToItem(0);
            adapter.setIndustryType(type);
            recyclerView.refresh();
        }
    }

    public void setStatus(int status) {
        this.status = status;
        if (adapter != null) {
            recyclerView.scrollToItem(0);
            adapter.setMaturity(status);
            recyclerView.refresh();
        }
    }

    public void setSort(int sort) {
        this.sort = sort;
        if (adapter != null) {
            recyclerView.scrollToItem(0);
            adapter.setPatentType(sort);
            recyclerView.refresh();
        }
    }

    public int getType() {
        return type;
    }

    public int getSort() {
        return sort;
    }

    public int getStatus() {
        return status;
    }

    public void refreshList() {
        // Guards calls made before initViews has assigned the view.
        if (recyclerView != null) {
            recyclerView.refresh();
        }
    }

}
