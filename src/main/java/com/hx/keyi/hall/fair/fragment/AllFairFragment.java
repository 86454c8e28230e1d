/*
 * Shows a pull-to-refresh list of fairs in a fragment and opens a search bar from the localSearch
 * button. onCreateView inflates the layout and then runs initView, initData and setUpView in that
 * order, because setUpView needs both the list view and the adapter. The host has to call
 * setContainer before the search button can build the search view.
 */
package com.hx.keyi.hall.fair.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.base.BaseFragment;
import com.hx.keyi.hall.fair.adapter.FairListItemAdapter;
import com.hx.keyi.pulltorefresh.view.PullToRefreshListView;
import com.hx.keyi.utils.ViewUtils;
import com.fentavik.R;

public class AllFairFragment extends BaseFragment {
	private FairListItemAdapter adapter;
	private PullToRefreshListView listView;

	private View rootView;
	View container;

	private boolean isLarge = false;

	/** The system recreates the fragment with this; isLarge then comes from the arguments. */
	public AllFairFragment() {
	}

	/**
	 * isLarge is passed to every FairListItemAdapter this fragment creates, including the one for
	 * search. It is kept in the arguments for a recreated fragment.
	 */
	public AllFairFragment(boolean isLarge) {
		super();
		this.isLarge = isLarge;
		Bundle args = new Bundle();
		args.putBoolean("isLarge", isLarge);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The arguments take precedence over the field; without any arguments isLarge stays false.
		if (getArguments() != null) {
			isLarge = getArguments().getBoolean("isLarge");
		}

		rootView = inflater
				.inflate(R.layout.fair_all_fragment, null);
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

	public void initData() {

		adapter = new FairListItemAdapter((BaseActivity) getActivity(), isLarge);
	}

	@Override
	public void onClick(View v) {

		super.onClick(v);

		switch (v.getId()) {
		case R.id.localSearch:
			// The search view is built only once, and only after setContainer has supplied a
			// container. Its offset is 50 dp plus the current height of the container's select
			// view: if dip2px gives 100 px and select is 80 px tall, the offset is 180 px.
			// getHeight is 0 until that view has been laid out.
			if (searchBar == null && container != null) {
				initSearchViewPull(container,
						ViewUtils.dip2px(getActivity(), 50.0F)
								+ container.findViewById(R.id.select)
										.getHeight(), new FairListItemAdapter(
								(BaseActivity) getActivity(), isLarge));
			}
			// Once searchBar exists, every click shows the search layout. While searchBar is still
			// null, for example before setContainer, the click goes only to super.onClick.
			if (searchBar != null) {
				searchBar.showSearchLayout();
			}
			break;
		default:
			break;
		}
	}

	public void setUpView() {
		listView.setAdapter(adapter);
		adapter.initListView(listView);

	}

	/**
	 * The container is read only in onClick, so set it before the search button is used.
	 */
	public void setContainer(View container) {
		this.container = container;

	}

}
