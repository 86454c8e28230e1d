/*
 * Shows an institution's profile fields and its first five articles. onCreateView reads the
 * serialized userTypeInfo argument, binds the views and fills the text fields at once, so the
 * profile appears before any request. onActivityCreated then reads "username" and requests article
 * page 1 with size 5, and the callback builds the article adapter through the overloaded
 * setUpView. Both setUpView methods use the views bound by initView, so initView has to run first.
 */
package com.hx.keyi.zone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hx.keyi.base.BaseFragment;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.hx.keyi.task.protocol.data.ArticleUserListResponse;
import com.hx.keyi.task.protocol.data.UserTypeInfoResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.utils.Utility;
import com.hx.keyi.zone.adapter.ZoneArticelListAdapter;
import com.velmetia.hall.widget.MyListView;
import com.fentavik.R;

import java.util.HashMap;

/**
 * 大院大所首页
 */
public class ZoneUnivHomeFragment extends BaseFragment {

	private View rootView;
	private UserTypeInfoResponse.UserTypeInfo userTypeInfo;

	private ZoneArticelListAdapter zoneArticelListAdapter;
	private MyListView articleList;
	private TextView collegeproperty;
	private TextView tvKeyiNumber;
	private TextView tvColleageMind;
	private TextView address;
	private TextView department;
	private String username;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Read here because setUpView runs before onActivityCreated; it is read again there from
		// the same arguments.
		userTypeInfo = (UserTypeInfoResponse.UserTypeInfo) this.getArguments().getSerializable(
				"userTypeInfo");
		rootView = inflater.inflate(R.layout.zone_univ_home_fragment, null);
		initView();
		setUpView();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		username = this.getArguments().getString("username");
		userTypeInfo = (UserTypeInfoResponse.UserTypeInfo) this.getArguments().getSerializable(
				"userTypeInfo");
		// Page and size are passed as strings because the request parameters are a string map.
		doArticlerGetListByKnumber(username, "1", "5");
	}

	/**
	 * 获取文章列表
	 */
	private void doArticlerGetListByKnumber(String username, String page,
			String pageSize) {

		HashMap<String, String> params = new HashMap<String, String>();

		// The username is sent under the key "knumber".
		params.put("knumber", username);
		params.put("page", page);
		params.put("pageSize", pageSize);

		BaseProtocol pro = new BaseProtocol();
		pro.setParams(params);
		pro.setResponseClass(ArticleUserListResponse.class);

		pro.setUrl("http://service.example/app/article/getListByKnumber");
		com.ky.syntask.XThread thread = TaskUtil.executeProtocol(pro,
				new TaskUtil.ProtocolCompletion() {
					@Override
					public void onComplete(int actionId, KyException ex,
							Bundle resultObj) {
						// Closed before the branch, so the bar goes away on success and on
						// failure.
						closeProgressBar();
						if (actionId == 1) {
							ArticleUserListResponse articleUserListResponse = (ArticleUserListResponse) pro
									.getResponse();
							setUpView(articleUserListResponse);
						} else {
							onException(actionId, ex);
						}
					}
				});
		startProgressBar(thread);
		registerThread(thread);
	}

	private void initView() {
		articleList = (MyListView) rootView
				.findViewById(R.id.lv_zone_univhome_fragment_articleList);

		department = (TextView) rootView
				.findViewById(R.id.tv_zone_univhome_fragment_department);

		collegeproperty = (TextView) rootView
				.findViewById(R.id.tv_zone_univhome_fragment_collegeproperty);

		address = (TextView) rootView
				.findViewById(R.id.tv_zone_univhome_fragment_address);

		tvKeyiNumber = (TextView) rootView
				.findViewById(R.id.tv_zone_univhome_fragment_number);

		tvColleageMind = (TextView) rootView
				.findViewById(R.id.tv_zone_univhome_fragment_colleage_mind);
	}
	
	
	public void  setUpView(){
		// Without a userTypeInfo argument the text fields keep their layout values.
		if (userTypeInfo != null) {
			Utility.setListViewHeightBasedOnChildren(articleList);
			tvKeyiNumber.setText(userTypeInfo.username);
			// Joins the three parts with single spaces; Java string concatenation writes a null
			// part as "null", so province "A", city null and area "C" give "A null C".
			address.setText(userTypeInfo.province + " " + userTypeInfo.city
					+ " " + userTypeInfo.area);
			collegeproperty.setText(userTypeInfo.collegeproperty);
			department.setText(userTypeInfo.department);
			// The hangye value goes into the view named tvColleageMind.
			tvColleageMind.setText(userTypeInfo.hangye);
		}
		
	}

	/**
	 * Replaces any earlier adapter with one built from the whole response, then recomputes the
	 * list height for the new rows.
	 */
	private void setUpView(ArticleUserListResponse articleUserListResponse) {
		zoneArticelListAdapter = new ZoneArticelListAdapter(getActivity(),
				articleUserListResponse);
		articleList.setAdapter(zoneArticelListAdapter);
		Utility.setListViewHeightBasedOnChildren(articleList);
	}

}
