/*
 * Shows a refreshable list of offline activities, with three filters above it (region, activity
 * type and state) and a publish entry. At view setup the list adapter is bound to the recycler
 * view, and the type and state options are fetched with a signed post request. That response fills
 * filterInfo and the two name lists that the option popups display. Picking an entry in any popup
 * stores the choice, passes the matching filter value to the adapter and calls refresh on the
 * list. Each filter label turns to the theme colour with an up arrow while its popup is open, and
 * goes back to the plain colour with a down arrow when the popup is dismissed.
 */
package com.fentavik.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ky.syntask.exception.KyException;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.adapter.OfflineListAdapter;
import com.fentavik.activity.OfflineActionActivity;
import com.fentavik.activity.login.BindMobileActivity;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.dialog.OptionPopupWindow;
import com.fentavik.dialog.RegionPopupWindow;
import com.fentavik.protocol.data.GetOfflineTypeStateResponse;
import com.fentavik.protocol.data.mode.OfflineTypeStateInfo;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;

public class OfflineFragment extends LazyBaseFragment implements
		View.OnClickListener {
	private TextView tvRegion;// 活动区域
	private TextView tvActType;// 活动分类
	private TextView tvState;// 活动状态
	private TextView tvPublish;// 发布活动

	/**
	 * Holds the region, type and state filters set by the popups; each popup choice sets one
	 * filter and then calls recyclerView.refresh().
	 */
	private OfflineListAdapter listAdapter;
	/**
	 * Last region picked, null until the first pick; it is passed back to the region popup each
	 * time the popup opens so the popup gets the current choice.
	 */
	private String selectedProvince;
	private String selectedCity;
	private RegionPopupWindow regionPopup;
	private OptionPopupWindow actTypePopup;
	private OptionPopupWindow statePopup;
	/**
	 * Position last chosen in typeNames, starting at 0; it also indexes filterInfo.typeList,
	 * because loadFilterOptions fills both in the same order.
	 */
	private int selectedTypeIndex;
	private int selectedStateIndex;
	/**
	 * Type and state options from the server; null until the first successful request, and while
	 * it is null or empty the popups refetch instead of opening.
	 */
	OfflineTypeStateInfo filterInfo;
	private MyRefreshRecyclerView recyclerView;

	/**
	 * Display texts built from filterInfo; the same list objects are kept for the fragment's life
	 * and are cleared and refilled in place on each successful fetch.
	 */
	private ArrayList<String> typeNames = new ArrayList<String>();
	private ArrayList<String> stateNames = new ArrayList<String>();

	@Override
	protected void createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.offline_fragment_layout, null,
				false);
	}

	/**
	 * Replaces only the right-side compound drawable of the label; it flips the arrow between up
	 * (popup open) and down (closed).
	 */
	private void setArrowDrawable(TextView textView, int resId) {
		Drawable drawable = getResources().getDrawable(resId);
		// 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		textView.setCompoundDrawables(null, null, drawable, null);
	}

	@Override
	protected void initViews() {
		tvRegion = (TextView) rootView.findViewById(R.id.tv_region);
		tvRegion.setOnClickListener(this);
		tvActType = (TextView) rootView.findViewById(R.id.tv_act_type);
		tvActType.setOnClickListener(this);
		tvState = (TextView) rootView.findViewById(R.id.tv_state);
		tvState.setOnClickListener(this);
		tvPublish = (TextView) rootView.findViewById(R.id.tv_publish_action);
		tvPublish.setOnClickListener(this);
		recyclerView = (MyRefreshRecyclerView) rootView
				.findViewById(R.id.rv_com_recyclerview);
		AnimRFLinearLayoutManager linearLayoutManage = new AnimRFLinearLayoutManager(
				getActivity());
		recyclerView.setLayoutManager(linearLayoutManage);
		// Filters are set on this adapter before each recyclerView.refresh() call below.
		listAdapter = new OfflineListAdapter(getActivity());
		listAdapter.initRecyclerView(recyclerView);
		listAdapter.setClickListener(new OfflineListAdapter.OnDetailClickListener() {

			@Override
			public void onDetailClick(String url) {
				openActionPage(url);
			}
		});
		// Fetched once here so the type and state popups have options; either popup repeats this
		// request if it finds no options when tapped.
		requestOfflineTypeState();
	}

	private void openActionPage(String url) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), OfflineActionActivity.class);
		// The user id is appended after a '?', which assumes url has no query yet; for example
		// 'act/detail' becomes 'act/detail?userId=42'.
		url = url + "?userId=" + UserSession.getUserId();
		intent.putExtra("com.fentavik.string", url);
		startActivity(intent);
	}

	private void loadFilterOptions() {
		// Each name list is replaced only when the response has entries, so a missing or empty
		// list in the response keeps the previous names.
		if (filterInfo.typeList != null && filterInfo.typeList.size() > 0) {
			typeNames.clear();
			for (int i = 0; i < filterInfo.typeList.size(); i++) {
				typeNames.add(filterInfo.typeList.get(i).actTypeDesc);
			}
		}
		if (filterInfo.stateList != null && filterInfo.stateList.size() > 0) {
			stateNames.clear();
			for (int i = 0; i < filterInfo.stateList.size(); i++) {
				stateNames.add(filterInfo.stateList.get(i).actStateDesc);
			}
		}
	}

	private void requestOfflineTypeState() {
		HashMap<String, String> params = new HashMap<String, String>();
		final SignedPostRequest request = new SignedPostRequest();
		request.setUrl(ApiConfig.getInstance().offlineTypeStateUrl);
		request.setResponseClass(GetOfflineTypeStateResponse.class);
		request.setParams(params);
		TaskUtil.TaskThread thread = TaskUtil.startTask(request,
				new TaskUtil.TaskCallback() {

					@Override
					public void onComplete(int result, KyException e, Bundle data) {
						cancelTask();
						// Result 1 means success; any other code goes to handleNetException with
						// the exception. A null response or null data leaves filterInfo and the
						// names unchanged.
						if (result == 1) {
							GetOfflineTypeStateResponse response = (GetOfflineTypeStateResponse) request
									.getResponse();
							if (response != null) {
								OfflineTypeStateInfo o = response.data;
								if (o != null) {
									filterInfo = o;
									loadFilterOptions();
								}
							}
						} else {
							handleNetException(result, e);
						}
					}
				});
		runTask(thread);
		addThread(thread);
	}

	@Override
	protected void loadData() {
		// Only starts the list's refresh; the list loads with whatever filters the adapter holds
		// at that moment.
		recyclerView.setRefresh(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_region:
			tvRegion.setTextColor(getResources().getColor(R.color.theme_color));
			setArrowDrawable(tvRegion, R.drawable.arrow_up);
			showRegionPopup();
			break;
		case R.id.tv_act_type:
			tvActType
					.setTextColor(getResources().getColor(R.color.theme_color));
			setArrowDrawable(tvActType, R.drawable.arrow_up);
			showActTypePopup();
			break;
		case R.id.tv_state:
			tvState.setTextColor(getResources().getColor(R.color.theme_color));
			setArrowDrawable(tvState, R.drawable.arrow_up);
			showStatePopup();
			break;
		case R.id.tv_publish_action:
			// Publishing needs a logged-in user with a mobile number: with no login, LoginActivity
			// opens; with an empty mobile, BindMobileActivity opens. Otherwise the publish page
			// opens with the user id appended, and the channel id decides between a full address
			// and a relative path.
			if (UserSession.hasLoginInfo()) {
				String mobile = UserSession.getMobile();
				if (TextUtils.isEmpty(mobile)) {
					openBindMobile();
				} else {
					 if ("Kjdsc".equals(UserSession.getChannelId())) {
						 OfflineActionActivity.start(getActivity(), "http://portal.example/m/act/app/publishActHome?userId="
									+ UserSession.getUserId());
					 } else {
						 OfflineActionActivity.start(getActivity(), "publishActHome?userId="
									+ UserSession.getUserId());
					 }
				}
			} else {
				openLogin();
			}
			break;
		}

	}

	private void openBindMobile() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), BindMobileActivity.class);
		intent.putExtra("type", 3);
		startActivity(intent);
	}

	private void showActTypePopup() {
		// If the options have not loaded, a tap only starts a new fetch and shows nothing, so the
		// user must tap again after the fetch completes.
		if (typeNames == null || typeNames.size() == 0 || filterInfo == null
				|| filterInfo.typeList == null
				|| filterInfo.typeList.size() == 0) {
			requestOfflineTypeState();
			return;
		}
		// Built once and reused; it was given the typeNames list object, which loadFilterOptions
		// later refills in place.
		if (actTypePopup == null) {
			actTypePopup = new OptionPopupWindow(getActivity(), 160, typeNames);
			actTypePopup
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// Position 0 shows the default label instead of the option name, but
							// its actType is still sent to the adapter like any other position.
							// For example, picking position 2 shows typeNames.get(2) and sends
							// typeList.get(2).actType as a string.
							tvActType
									.setText(position == 0 ? getResources()
											.getString(
													R.string.activity_classification)
											: typeNames.get(position));
							selectedTypeIndex = position;
							actTypePopup.dismiss();
							listAdapter.setActType(String
									.valueOf(filterInfo.typeList
											.get(selectedTypeIndex).actType));
							recyclerView.refresh();
						}
					});
			actTypePopup
					.setOnDismissListener(new PopupWindow.OnDismissListener() {

						@Override
						public void onDismiss() {
							tvActType
									.setTextColor(getActivity()
											.getResources()
											.getColor(R.color.attached_word_color));
							setArrowDrawable(tvActType, R.drawable.arrow_down);
						}
					});
		}
		// The stored choice is passed on every open, so the popup gets the current selection even
		// though it is built only once.
		actTypePopup.setSelectedIndex(selectedTypeIndex);
		int[] location = new int[2];
		tvActType.getLocationOnScreen(location);
		// Dropped directly under the label with no offset; it is made focusable only after it is
		// shown.
		actTypePopup.showAsDropDown(tvActType, 0, 0);
		actTypePopup.setFocusable(true);
	}

	/**
	 * 地区选择
	 */
	private void showRegionPopup() {
		if (regionPopup == null) {
			regionPopup = new RegionPopupWindow(getActivity());
			regionPopup
					.setOnRegionSelectedListener(new RegionPopupWindow.OnRegionSelectedListener() {

						@Override
						public void onRegionSelected(int index1, int index2,
								String province, String city) {
							// The names are stored before the check below, so a pick with an empty
							// province or city is kept for the next open but changes neither the
							// label nor the list.
							selectedProvince = province;
							selectedCity = city;
							if (!TextUtils.isEmpty(selectedProvince)
									&& !TextUtils.isEmpty(selectedCity)) {
								// When province and city both equal this fixed value, the location
								// filter is cleared with empty strings and the default label comes
								// back. Otherwise the label shows the city and both names filter
								// the list.
								if ("\u5168\u90e8".equals(selectedProvince)
										&& "\u5168\u90e8".equals(selectedCity)) {
									tvRegion.setText(getResources().getString(
											R.string.region));
									listAdapter.setLocation(
											"", "");
								} else {
									tvRegion.setText(selectedCity);
									listAdapter
											.setLocation(selectedProvince,
													selectedCity);
								}
								tvRegion.setTextColor(getResources().getColor(
										R.color.attached_word_color));
								setArrowDrawable(tvRegion,
										R.drawable.arrow_down);
								recyclerView.refresh();
							}
						}
					});
			regionPopup
					.setOnDismissListener(new PopupWindow.OnDismissListener() {

						@Override
						public void onDismiss() {
							tvRegion.setTextColor(getResources().getColor(
									R.color.attached_word_color));
							setArrowDrawable(tvRegion, R.drawable.arrow_down);
						}
					});
		}
		// Unlike the other two popups, this one uses showAtLocation with LEFT|BOTTOM gravity, so
		// it is placed against the bottom-left of the window rather than under the label.
		regionPopup.setSelectedRegion(selectedProvince, selectedCity);
		regionPopup.showAtLocation(tvRegion, Gravity.LEFT | Gravity.BOTTOM, 0,
				0);
	}

	private void showStatePopup() {
		// Same guard as the type popup: with no loaded states, a tap starts a fetch instead of
		// opening the popup.
		if (stateNames == null || stateNames.size() == 0 || filterInfo == null
				|| filterInfo.stateList == null
				|| filterInfo.stateList.size() == 0) {
			requestOfflineTypeState();
			return;
		}
		if (statePopup == null) {
			statePopup = new OptionPopupWindow(getActivity(), 160, stateNames);
			statePopup
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// Same position mapping as the type popup: stateNames and
							// filterInfo.stateList share indexes, and position 0 restores the
							// default label while still sending its actState.
							tvState.setText(position == 0 ? getResources()
									.getString(R.string.state)
									: stateNames.get(position));
							selectedStateIndex = position;
							statePopup.dismiss();
							listAdapter.setActState(String
									.valueOf(filterInfo.stateList
											.get(selectedStateIndex).actState));
							recyclerView.refresh();
						}
					});
			statePopup
					.setOnDismissListener(new PopupWindow.OnDismissListener() {

						@Override
						public void onDismiss() {
							tvState.setTextColor(getActivity().getResources()
									.getColor(R.color.attached_word_color));
							setArrowDrawable(tvState, R.drawable.arrow_down);
						}
					});
		}
		statePopup.setSelectedIndex(selectedStateIndex);
		int[] location = new int[2];
		tvState.getLocationOnScreen(location);
		statePopup.showAsDropDown(tvState, 0, 0);
		statePopup.setFocusable(true);
	}

	private void openLogin() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), LoginActivity.class);
		startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
