/*
 * Shows a pull-to-refresh list filled by PersonalTecAdapter for the user id passed in the
 * arguments. loadData starts a refresh of the list that initViews set up.
 */
package com.fentavik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fentavik.R;
import com.fentavik.adapter.personal.PersonalTecAdapter;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

public class PersonalTecFragment extends LazyBaseFragment {
	private MyRefreshRecyclerView recyclerView;

	private PersonalTecAdapter adapter = null;

	private String userId = "";

	@Override
	protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Arguments must be set before the view is created; a missing "userId" becomes an empty
		// string.
		userId = getArguments().getString("userId", "");
		rootView = inflater.inflate(R.layout.personal_tec_fragment_layout, null, false);
	}

	@Override
	protected void initViews() {
		recyclerView = (MyRefreshRecyclerView) rootView.findViewById(R.id.rv_com_recyclerview);

		AnimRFLinearLayoutManager manager = new AnimRFLinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(manager);

		adapter = new PersonalTecAdapter(getActivity(), userId);
		adapter.initRecyclerView(recyclerView);
	}

	@Override
	protected void loadData() {
		// Depends on recyclerView having been set up by initViews first.
		recyclerView.setRefresh(true);
	}
}
