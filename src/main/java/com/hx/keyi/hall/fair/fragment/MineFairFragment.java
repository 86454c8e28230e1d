/*
 * Shows the user's own fairs in a pull-to-refresh list through MyFairListItemAdapter, with a
 * search button that opens a search bar. onCreateView runs initView, initData and setUpView in
 * that order, so the list and the adapter both exist before they are joined.
 */
package com.hx.keyi.hall.fair.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.base.BaseFragment;
import com.hx.keyi.hall.fair.adapter.FairListItemAdapter;
import com.hx.keyi.hall.fair.adapter.MyFairListItemAdapter;
import com.hx.keyi.pulltorefresh.view.PullToRefreshListView;
import com.hx.keyi.utils.ViewUtils;
import com.fentavik.R;

public class MineFairFragment extends BaseFragment {
	private MyFairListItemAdapter adapter;
	private PullToRefreshListView listView;

	View rootView;

	View container;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater
				.inflate(R.layout.fair_mine_fragment, null);
		initView(rootView);
		initData();
		setUpView();

		return rootView;
	}

	public void initView(View view) {
		listView = (PullToRefreshListView) view
				.findViewById(R.id.comPullToRefreshListView);
		view.findViewById(R.id.localSearch).setOnClickListener(this);
	}

	private void initData() {

		adapter = new MyFairListItemAdapter((BaseActivity) getActivity());
	}

	public void setUpView() {
		listView.setAdapter(adapter);
		adapter.initListView(listView);

	}

	@Override
	public void onClick(View v) {

		super.onClick(v);

		switch (v.getId()) {
		case R.id.localSearch:
			// Search results use a FairListItemAdapter built with only the activity, not the
			// MyFairListItemAdapter that fills the main list. The search view is created once,
			// after setContainer, and is offset by 50 dp plus the height of the select view.
			if (searchBar == null && container != null) {
				initSearchViewPull(container,
						ViewUtils.dip2px(getActivity(), 50.0F)
								+ container.findViewById(R.id.select)
										.getHeight(),
						new FairListItemAdapter(
								(BaseActivity) getActivity()));
			}
			if (searchBar != null) {
				searchBar.showSearchLayout();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Stores the view whose select child sets the search offset; until it is set, the search
	 * button cannot build the search view.
	 */
	public void setContainer(View container) {
		this.container = container;

	}

}
