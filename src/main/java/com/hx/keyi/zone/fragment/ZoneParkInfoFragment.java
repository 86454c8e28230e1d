/*
 * Shows a park's talent needs, entry conditions, policies and description. onCreateView binds the
 * three lists with zero dividers and limits the description to three lines. onActivityCreated
 * requests the base info for the "username" argument. When the reply arrives with data, initData()
 * fills the adapters and text, hides the sections whose lists are null and attaches the title
 * click listeners. Until then the sections keep their layout state and the titles do nothing on
 * tap.
 */
package com.hx.keyi.zone.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hx.keyi.base.BaseFragment;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.hx.keyi.task.protocol.data.ParkBaseInfoResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.utils.Utility;
import com.hx.keyi.zone.ZoneParkDetailInfoActivity;
import com.hx.keyi.zone.ZoneTalentRequireListActivity;
import com.hx.keyi.zone.adapter.ZoneParkConditionAdapter;
import com.hx.keyi.zone.adapter.ZoneParkSimpleListAdapter;
import com.hx.keyi.zone.adapter.ZoneTalentRequireListAdapter;
import com.velmetia.hall.widget.MyListView;
import com.fentavik.R;

import java.util.HashMap;

public class ZoneParkInfoFragment extends BaseFragment {

	/**
	 * Serves both as the argument key and as the request parameter name.
	 */
	public static final String INTENT_KEY_USER_NAME = "username";

	private ImageView moreImg;
	private MyListView requireList;
	private MyListView conditionList;
	private TextView parkDes;
	private MyListView policyList;
	private ParkBaseInfoResponse.ParkBaseInfo parkBaseInfo;
	String username;

	View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.zone_park_info_fragment, null);
		initView();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		username = getArguments().getString(INTENT_KEY_USER_NAME);
		// Must run after the username is read, because the request sends that value.
		doGetSpaceBaseInfo();
	}
	
	private void doGetSpaceBaseInfo() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(INTENT_KEY_USER_NAME, username);
		
		final BaseProtocol pro = new BaseProtocol();
		pro.setParams(params);
		pro.setResponseClass(ParkBaseInfoResponse.class);
		pro.setUrl("http://webos.example/personSpace/BaseInfo");
		XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
			
			@Override
			public void onComplete(int code, KyException e, Bundle response) {
				closeProgressBar();
				// Code 1 means success, but a null response or null data is ignored: parkBaseInfo
				// stays null and no listeners are attached. Any other code goes to onException().
				if (code == 1) {
					ParkBaseInfoResponse baseInfoResponse = (ParkBaseInfoResponse) pro.getResponse();
					if (baseInfoResponse != null && baseInfoResponse.data != null) {
						parkBaseInfo = baseInfoResponse.data;
						initData();
					}
				} else {
					onException(code, e);
				}
			}
		});
		startProgressBar(thread);
		registerThread(thread);
	}
	
	public void initView() {
		// Each list is found inside its section container, so these ids only need to be unique
		// within that section.
		requireList = (MyListView) rootView.findViewById(R.id.ll_zone_park_info_fragment_talentRequire).findViewById(R.id.lv_zone_park_info_fragment_requireList);
		requireList.setDividerHeight(0);
		conditionList = (MyListView) rootView.findViewById(R.id.ll_zone_park_info_fragment_condition).findViewById(R.id.lv_zone_park_info_fragment_conditionList);
		conditionList.setDividerHeight(0);
		parkDes = (TextView) rootView.findViewById(R.id.tv_zone_park_info_fragment_parkDes);
		// Long descriptions end in an ellipsis after three lines. A tap on the description title
		// opens the full text.
		parkDes.setMaxLines(3);
		parkDes.setEllipsize(TextUtils.TruncateAt.END);
		policyList = (MyListView) rootView.findViewById(R.id.ll_zone_park_info_fragment_policyLayout).findViewById(R.id.lv_zone_park_info_fragment_policyList);
		policyList.setDividerHeight(0);
		moreImg = (ImageView) rootView.findViewById(R.id.ll_zone_park_info_fragment_condition).findViewById(R.id.iv_zone_park_info_fragment_moreImg);
		moreImg.setVisibility(View.GONE);
	}

	private void initData() {
		if (parkBaseInfo != null) {
			// Adapters are set even for null lists. Only afterwards do the null checks below hide
			// those sections. An empty but non-null list leaves its section visible.
			conditionList.setAdapter(new ZoneParkConditionAdapter(getActivity(), parkBaseInfo.joincondition2015));
			policyList.setAdapter(new ZoneParkSimpleListAdapter(getActivity(), parkBaseInfo.zhengce2015));
			requireList.setAdapter(new ZoneTalentRequireListAdapter(getActivity(), parkBaseInfo.rencailist));
			// Each height helper call comes after its adapter is set, so it measures the rows just
			// bound.
			Utility.setListViewHeightBasedOnChildren(conditionList);
			Utility.setListViewHeightBasedOnChildren(policyList);
			Utility.setListViewHeightBasedOnChildren(requireList);
			parkDes.setText(parkBaseInfo.descript);
			initListener();
			if (parkBaseInfo.joincondition2015 == null) {
				rootView.findViewById(R.id.ll_zone_park_info_fragment_condition).setVisibility(View.GONE);
			} else {
				rootView.findViewById(R.id.ll_zone_park_info_fragment_condition).setVisibility(View.VISIBLE);
			}
			if (parkBaseInfo.zhengce2015 == null) {
				rootView.findViewById(R.id.ll_zone_park_info_fragment_policyLayout).setVisibility(View.GONE);
			} else {
				rootView.findViewById(R.id.ll_zone_park_info_fragment_policyLayout).setVisibility(View.VISIBLE);
			}
			if (parkBaseInfo.rencailist == null) {
				rootView.findViewById(R.id.ll_zone_park_info_fragment_talentRequire).setVisibility(View.GONE);
			} else {
				rootView.findViewById(R.id.ll_zone_park_info_fragment_talentRequire).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The talent title only opens the list screen when rencailist is non-null, and it passes that
	 * list as "requireList". The description title needs a non-empty descript, and it adds
	 * "piclist" only when that string is non-empty too.
	 */
	public void initListener() {
		rootView.findViewById(R.id.tv_zone_park_info_fragment_talentTitle).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (parkBaseInfo != null && parkBaseInfo.rencailist != null) {
					Intent toRequireList = new Intent(getActivity(), ZoneTalentRequireListActivity.class);
					toRequireList.putExtra("requireList", parkBaseInfo.rencailist);
					startActivity(toRequireList);
				}
			}
		});
		rootView.findViewById(R.id.tv_zone_park_info_fragment_descTitle).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (parkBaseInfo != null && !TextUtils.isEmpty(parkBaseInfo.descript)) {
					Intent parkDetail = new Intent(getActivity(), ZoneParkDetailInfoActivity.class);
					parkDetail.putExtra("descript", parkBaseInfo.descript);
					if (!TextUtils.isEmpty(parkBaseInfo.piclist)) {
						parkDetail.putExtra("piclist", parkBaseInfo.piclist);
					}
					startActivity(parkDetail);
				}
			}
		});
	}

}
