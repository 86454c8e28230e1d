/*
 * Shows a user's technology-development, service and technology-transfer sections, each with its
 * own list, all filled from one network request. onCreateView inflates the layout, and
 * onActivityCreated then reads the "username" argument and runs init. init binds the three lists,
 * wires the three section titles to their full-list activities and starts the request. On success
 * the callback passes each non-null list in the response data to setUpDev, setUpService or
 * setUpTec, which show or hide their section and attach an adapter. userName and showName are
 * shared by the click handlers, the adapters and the request.
 */
package com.hx.keyi.zone.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hx.keyi.base.BaseFragment;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.hx.keyi.task.protocol.data.UserDevListResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.utils.Utility;
import com.hx.keyi.zone.ZoneServiceListActivity;
import com.hx.keyi.zone.ZoneTechDevelpListActivity;
import com.hx.keyi.zone.ZoneTechTransListActivity;
import com.hx.keyi.zone.adapter.ZoneServiceListAdapter;
import com.hx.keyi.zone.adapter.ZoneTechDevelpTopAdapter;
import com.hx.keyi.zone.adapter.ZoneTechTransListAdapter;
import com.velmetia.hall.widget.MyListView;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ZoneServiceFragment extends BaseFragment {

	private String TAG = ZoneServiceFragment.class.getSimpleName();

	/**
	 * Extra key under which showName travels to the three list activities; the username goes under
	 * the separate key "userName".
	 */
	public static final String INTENT_KEY_SHOW_NAME = "showName";

	private View rootView;
	private MyListView techList;
	private MyListView serviceList;
	private MyListView techTransList;
	/**
	 * 用户名
	 */
	private String userName;
	/**
	 * Forwarded as-is to the list activities and adapters; nothing in this class assigns it, so
	 * they get whatever value it holds when they run.
	 */
	public String showName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.zone_tec_ser_list_fragment, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Requires an arguments Bundle with a "username" entry, read here before init sends it in
		// the request.
		userName = this.getArguments().getString("username");
		init();
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		// Each section layout holds a list with the same id comListView, so the lookup is scoped
		// to the section first; searching rootView directly would return the same first match for
		// all three.
		techList = (MyListView) rootView
				.findViewById(R.id.ll_zone_service_techDeveLayout)
				.findViewById(R.id.comListView);
		serviceList = (MyListView) rootView
				.findViewById(R.id.ll_zone_service_serviceLayout)
				.findViewById(R.id.comListView);
		techTransList = (MyListView) rootView
				.findViewById(R.id.ll_zone_service_techTransLayout)
				.findViewById(R.id.comListView);
		techList.setDividerHeight(0);
		serviceList.setDividerHeight(0);
		techTransList.setDividerHeight(0);

		// The three title handlers differ only in their target activity; each passes showName and
		// userName as they are at click time.
		rootView.findViewById(R.id.ll_zone_service_techTransTitle)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								ZoneTechTransListActivity.class);
						intent.putExtra(INTENT_KEY_SHOW_NAME, showName);
						intent.putExtra("userName", userName);
						startActivity(intent);
					}

				});
		rootView.findViewById(R.id.ll_zone_service_techDeveTitle)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								ZoneTechDevelpListActivity.class);
						intent.putExtra(INTENT_KEY_SHOW_NAME, showName);
						intent.putExtra("userName", userName);
						startActivity(intent);
					}

				});
		rootView.findViewById(R.id.ll_zone_service_serviceTitle)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								ZoneServiceListActivity.class);
						intent.putExtra(INTENT_KEY_SHOW_NAME, showName);
						intent.putExtra("userName", userName);
						startActivity(intent);
					}

				});

		// Called last so the three lists are already bound when the callback fills them.
		doGetUserTecList();

	}

	/**
	 * 获取技术服务列表
	 */
	private void doGetUserTecList() {

		HashMap<String, String> params = new HashMap<String, String>();

		params.put("username", userName);

		BaseProtocol pro = new BaseProtocol();
		pro.setParams(params);
		pro.setResponseClass(UserDevListResponse.class);

		pro.setUrl("http://service.example/personSpace/getUserTecList");

		com.ky.syntask.XThread thread = TaskUtil.executeProtocol(pro,
				new TaskUtil.ProtocolCompletion() {

					@Override
					public void onComplete(int actionId, KyException ex,
							Bundle resultObj) {
						// An actionId of 1 is handled as success; any other value hides only the
						// development section and passes the error to onException, leaving the
						// other two sections as they were.
						if (actionId == 1) {

							UserDevListResponse response = (UserDevListResponse) pro
									.getResponse();

							// A null list skips its setUp method, so that section keeps the
							// visibility it has from the layout.
							if (response != null && response.data != null) {
								if (response.data.dev != null) {
									setUpDev(response.data.dev);
								}
								if (response.data.service != null) {
									setUpService(response.data.service);
								}
								if (response.data.tec != null) {
									setUpTec(response.data.tec);
								}
							}
						} else {
							rootView.findViewById(R.id.ll_zone_service_techDeveLayout).setVisibility(View.GONE);
							onException(actionId, ex);
						}
					}

				});
		// registerThread hands the worker to BaseFragment; no progress bar is started for this
		// request, so the callback closes none.
		registerThread(thread);
	}

	/**
	 * Shows the section for a non-empty list and hides it for null or empty; the adapter is set in
	 * both cases, then the list height is recomputed for the new rows. setUpTec and setUpService
	 * follow the same steps for their own sections.
	 */
	private void setUpDev(ArrayList<UserDevListResponse.UserDevTopInfo> data) {
		if (null != data && data.size() > 0) {
			rootView.findViewById(R.id.ll_zone_service_techDeveLayout)
					.setVisibility(View.VISIBLE);
		} else {
			rootView.findViewById(R.id.ll_zone_service_techDeveLayout)
					.setVisibility(View.GONE);
		}
		techList.setAdapter(new ZoneTechDevelpTopAdapter(getActivity(), data,
				showName));
		Utility.setListViewHeightBasedOnChildren(techList);
	}

	private void setUpTec(ArrayList<UserDevListResponse.UserTecTopInfo> data) {
		if (null != data && data.size() > 0) {
			rootView.findViewById(R.id.ll_zone_service_techTransLayout)
					.setVisibility(View.VISIBLE);
		} else {
			rootView.findViewById(R.id.ll_zone_service_techTransLayout)
					.setVisibility(View.GONE);
		}
		// The fourth adapter argument is an empty string here.
		techTransList.setAdapter(new ZoneTechTransListAdapter(getActivity(),
				data, showName, ""));
		Utility.setListViewHeightBasedOnChildren(techTransList);
	}

	private void setUpService(
			ArrayList<UserDevListResponse.UserServiceTopInfo> data) {
		if (null != data && data.size() > 0) {
			rootView.findViewById(R.id.ll_zone_service_serviceLayout)
					.setVisibility(View.VISIBLE);
		} else {
			rootView.findViewById(R.id.ll_zone_service_serviceLayout)
					.setVisibility(View.GONE);
		}
		serviceList.setAdapter(new ZoneServiceListAdapter(getActivity(), data,
				showName));
		Utility.setListViewHeightBasedOnChildren(serviceList);
	}

}
