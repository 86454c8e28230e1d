/*
 * Loads a user's expert list with one request and shows it in a list whose touch handling is tied
 * to the zone pager. onCreateView inflates the layout and binds the list, and onActivityCreated
 * reads "username" and starts the request. The callback stores the response and builds the adapter
 * from it.
 */
package com.hx.keyi.zone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.hx.keyi.base.BaseFragment;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.hx.keyi.task.protocol.data.SpaceDxExpertResonse;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.universal.SlidePageView;
import com.hx.keyi.zone.ZoneActivity;
import com.hx.keyi.zone.adapter.ZoneExpertListAdapter;
import com.fentavik.R;

import java.util.HashMap;

/**
 * 大院专家
 */
public class ZoneUnivExpertFragment extends BaseFragment {

	private View rootView;
	private ZoneExpertListAdapter adapter;
	
	public ListView comListView;
	
	/**
	 * Last successful response, set only in the request callback.
	 */
	SpaceDxExpertResonse expertResponse;
	
	private String username;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.zone_univ_expert_fragment,
				null);
		initView();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		username = this.getArguments().getString("username");
		doGetSpaceDxExpert();
	}

	/**
	 * 获取用户大院专家列表
	 */
	private void doGetSpaceDxExpert() {

		HashMap<String, String> params = new HashMap<String, String>();

		params.put("username", username);

		BaseProtocol pro = new BaseProtocol();
		pro.setParams(params);
		pro.setResponseClass(SpaceDxExpertResonse.class);

		pro.setUrl("http://service.example/personSpace/GetDXExpert");
		com.ky.syntask.XThread thread = TaskUtil.executeProtocol(pro,
				new TaskUtil.ProtocolCompletion() {
					@Override
					public void onComplete(int actionId, KyException ex,
							Bundle resultObj) {
						// Closed before branching, so the bar goes away on both success and
						// failure.
						closeProgressBar();
						if (actionId == 1) {
							expertResponse = (SpaceDxExpertResonse) pro.getResponse();
							setUpView(expertResponse);
						} else {
							onException(actionId, ex);
						}
					}
				});
		// startProgressBar receives the same thread, pairing the bar with this request.
		startProgressBar(thread);
		registerThread(thread);
	}
	
	private void initView(){
		comListView = (ListView) rootView.findViewById(R.id.zone_univ_expert_ListView);
	}
	
	
	private void setUpView(SpaceDxExpertResonse expertResponse){
		// The adapter receives this fragment, the activity, the zonePager of
		// ZoneActivity.getInstance() and the whole response.
		adapter = new ZoneExpertListAdapter(this, getActivity(), ZoneActivity.getInstance().zonePager, expertResponse);
		comListView.setAdapter(adapter);
		// The listener gets the item count read right after setAdapter, so it matches this
		// response; a later change in the data would not update that number.
		comListView.setOnTouchListener(new SlidePageView.SlidePageOnTouchListener(comListView, comListView.getCount(), adapter));
	}
	
	
	
}
