/*
 * Shows a refreshable list of experts, filtered by two integers that this fragment holds and
 * passes to ExpertListAdapter. The setters may be called before initViews creates the adapter. In
 * that case the values are only stored and are applied when the adapter is built. Otherwise they
 * take effect at once: the list scrolls to the top and refreshes. loadData starts the first
 * refresh.
 */
package com.fentavik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fentavik.R;
import com.fentavik.adapter.ExpertListAdapter;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

public class ResExpertFragment extends LazyBaseFragment {
	private MyRefreshRecyclerView recyclerView;
	private ExpertListAdapter adapter;
	private int industryType;
	/**
	 * -1 means no choice; initViews then leaves the adapter's own default in place.
	 */
	private int patentType = -1;

	@Override
	protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.res_expert_layout, null, false);
	}

	public void setIndustryType(int type) {
		industryType = type;
		// The adapter is null until initViews runs, so an early call only stores the value and
		// initViews applies it.
		if (null != adapter) {
			// Scrolling to the top first keeps the reloaded list from opening at the old offset.
			recyclerView.scrollToPosition(0);
			adapter.setExpertType(type);
			recyclerView.refresh();
		}
	}

	public void setPatentType(int type) {
		this.patentType = type;
		if (null != adapter) {
			recyclerView.scrollToPosition(0);
			adapter.setIndustryType(type);
			recyclerView.refresh();
		}
	}


	@Override
	protected void initViews() {
		recyclerView = rootView.findViewById(R.id.rv_com_recyclerview);
		AnimRFLinearLayoutManager manager = new AnimRFLinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(manager);
		adapter = new ExpertListAdapter(getActivity());
		adapter.setExpertType(industryType);
		if (patentType != -1) {
			adapter.setIndustryType(patentType);
		}
		adapter.initRecyclerView(recyclerView);
	}

	@Override
	protected void loadData() {
		recyclerView.setRefresh(true);
	}

	public int getIndustryType() {
		return industryType;
	}

	public int getPatentType() {
		return patentType;
	}

	public void refresh() {
		if (null != recyclerView) {
			recyclerView.refresh();
		}
	}
}
