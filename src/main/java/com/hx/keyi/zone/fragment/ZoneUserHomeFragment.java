/*
 * Shows a user's profile and first five articles, with extra profile rows behind a collapsible
 * panel. onCreateView only inflates the layout. onActivityCreated reads the "username" and
 * "userTypeInfo" arguments, binds views in initView, starts the article request in initData and
 * fills the profile with setUpView(userTypeInfo). initView must come first because the other two
 * use the views it binds. The article callback later sets the adapter through another setUpView
 * overload, since the four overloads are chosen by argument type, and clicks on the open layout
 * toggle the extra-info panel and its labels.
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
import com.hx.keyi.task.protocol.data.UserBaseInfoResponse;
import com.hx.keyi.task.protocol.data.UserMoreInfoResponse;
import com.hx.keyi.task.protocol.data.UserTypeInfoResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.utils.Utility;
import com.hx.keyi.zone.adapter.ZoneArticelListAdapter;
import com.velmetia.hall.widget.MyListView;
import com.fentavik.R;

import java.util.HashMap;

/**
 * 用户空间首页
 */
public class ZoneUserHomeFragment extends BaseFragment {

	private View rootView;
	private UserTypeInfoResponse.UserTypeInfo userTypeInfo; // 基本信息
	private UserBaseInfoResponse userBaseInfoResponse;

	private ZoneArticelListAdapter zoneArticelListAdapter; // 文章列表
	private MyListView articleList;// 文章列表
	private View openLayout; // 展开/收起更多信息
	private TextView knumber; // 科易云号
	private TextView nickName; // 昵称
	private TextView sex; // 性别
	private TextView address; // 所在地区
	private TextView companyName;// 所属单位
	private TextView xueli; // 学历
	private TextView position; // 职称
	private TextView congshilingyu; // 从事领域
	private TextView shanchangduixiang; // 擅长对象
	private TextView gaocengcirencai; // 高层次人才
	private TextView workage; // 从业年限

	String userName;

	private boolean isGetBase;
	private boolean isGetMore;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.zone_user_home_fragment, null);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		userName = this.getArguments().getString("username");
		// The field's declared type makes the later setUpView(userTypeInfo) call pick the
		// UserTypeInfo overload, even when the value is null.
		userTypeInfo = (UserTypeInfoResponse.UserTypeInfo) this.getArguments().getSerializable(
				"userTypeInfo");
		initView();
		initData();
		// Runs right after the request starts and before its callback, so the profile fields are
		// filled from the arguments first.
		setUpView(userTypeInfo);
	}

	/**
	 * initView registers this fragment as the open layout's listener, so its clicks arrive here;
	 * super.onClick runs before the id switch.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_zone_userhome_fragment_openLayout: {
			// The panel's current visibility sets the direction: if it is visible it collapses and
			// the open label shows, otherwise it expands and the close label shows.
			if (rootView.findViewById(R.id.ll_zone_userhome_fragment_moreInfo)
					.getVisibility() == View.VISIBLE) {
				// The labels are searched inside v, the clicked open layout, not the whole
				// rootView.
				v.findViewById(R.id.tv_zone_userhome_fragment_openMore)
						.setVisibility(View.VISIBLE);
				v.findViewById(R.id.tv_zone_userhome_fragment_closeMore)
						.setVisibility(View.GONE);
				rootView.findViewById(R.id.ll_zone_userhome_fragment_moreInfo)
						.setVisibility(View.GONE);
			} else {
				rootView.findViewById(R.id.ll_zone_userhome_fragment_moreInfo)
						.setVisibility(View.VISIBLE);
				v.findViewById(R.id.tv_zone_userhome_fragment_openMore)
						.setVisibility(View.GONE);
				v.findViewById(R.id.tv_zone_userhome_fragment_closeMore)
						.setVisibility(View.VISIBLE);
			}
			break;
		}

		default:
			break;
		}
	}

	/**
	 * 初始化视图
	 */
	public void initView() {
		articleList = (MyListView) rootView
				.findViewById(R.id.lv_zone_userhome_fragment_articleList);

		knumber = (TextView) rootView
				.findViewById(R.id.tv_zone_userhome_fragment_knumber);
		nickName = (TextView) rootView
				.findViewById(R.id.tv_zone_userhome_fragment_nickName);
		sex = (TextView) rootView.findViewById(R.id.tv_zone_userhome_fragment_sex);
		address = (TextView) rootView
				.findViewById(R.id.tv_zone_userhome_fragment_address);
		xueli = (TextView) rootView
				.findViewById(R.id.tv_zone_userhome_fragment_education);
		companyName = (TextView) rootView
				.findViewById(R.id.tv_zone_userhome_fragment_companyName);
		position = (TextView) rootView
				.findViewById(R.id.tv_zone_userhome_fragment_profession);
		congshilingyu = (TextView) rootView
				.findViewById(R.id.tv_zone_userhome_fragment_domain);
		shanchangduixiang = (TextView) rootView
				.findViewById(R.id.tv_zone_userhome_fragment_ability);
		gaocengcirencai = (TextView) rootView
				.findViewById(R.id.tv_zone_userhome_fragment_talent);
		workage = (TextView) rootView
				.findViewById(R.id.tv_zone_userhome_fragment_work_age);

		// Registering this fragment is what routes taps on the layout to onClick.
		openLayout = rootView
				.findViewById(R.id.ll_zone_userhome_fragment_openLayout);
		openLayout.setOnClickListener(this);

		// Starts collapsed with the close label hidden, matching the state the first branch of
		// onClick's toggle produces.
		rootView.findViewById(R.id.ll_zone_userhome_fragment_moreInfo)
				.setVisibility(View.GONE);
		rootView.findViewById(R.id.tv_zone_userhome_fragment_closeMore).setVisibility(
				View.GONE);
	}

	/**
	 * 请求数据
	 */
	public void initData() {
		// Requests page 1 with 5 items per page.
		doArticlerGetListByKnumber(userName, "1", "5");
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
						// Closed before the branch, so the bar goes away on both outcomes.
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

	/**
	 * 设置基本信息视图
	 * 
	 * @param baseInfo
	 */
	public void setUpView(UserBaseInfoResponse.BaseInfo baseInfo) {
		// Fills only the four base fields and dereferences baseInfo directly, so callers must pass
		// a non-null value.
		Utility.setListViewHeightBasedOnChildren(articleList);
		knumber.setText(baseInfo.username);
		nickName.setText(baseInfo.truename);
		address.setText(baseInfo.province + " " + baseInfo.city + " "
				+ baseInfo.area);
		companyName.setText(baseInfo.companyname);
	}

	/**
	 * 设置所有信息视图
	 * 
	 * @param typeInfo
	 */
	private void setUpView(UserTypeInfoResponse.UserTypeInfo typeInfo) {
		// A null typeInfo leaves every field untouched.
		if (typeInfo != null) {
			// Reattaches whatever adapter the field holds at this moment.
			articleList.setAdapter(zoneArticelListAdapter);
			Utility.setListViewHeightBasedOnChildren(articleList);
			address.setText(typeInfo.province + " " + typeInfo.city + " "
					+ typeInfo.area);
			companyName.setText(typeInfo.companyname);
			nickName.setText(typeInfo.truename);
			sex.setText(typeInfo.sex);
			knumber.setText(typeInfo.username);
			xueli.setText(typeInfo.xueli);
			position.setText(typeInfo.zhicheng);

			congshilingyu.setText(typeInfo.congshilingyu);
			gaocengcirencai.setText(typeInfo.gaocengcirencai);
			shanchangduixiang.setText(typeInfo.shanchangduixiang);
			// Concatenating an empty string turns workage into a String, so the CharSequence
			// overload of setText is used rather than the int overload, which takes a resource id.
			workage.setText(typeInfo.workage + "");
		}

	}

	/**
	 * 设置文章列表视图
	 * 
	 * @param articleUserListResponse
	 */
	private void setUpView(ArticleUserListResponse articleUserListResponse) {
		// Kept in the field so that a later setUpView(typeInfo) call reattaches it.
		zoneArticelListAdapter = new ZoneArticelListAdapter(getActivity(),
				articleUserListResponse);
		articleList.setAdapter(zoneArticelListAdapter);
		Utility.setListViewHeightBasedOnChildren(articleList);
	}

	/**
	 * 设置更多信息视图
	 * 
	 * @param morInfo
	 */
	public void setUpView(UserMoreInfoResponse.MoreInfo morInfo) {
		// Updates only position and xueli, overwriting what setUpView(typeInfo) wrote there;
		// morInfo must be non-null.
		position.setText(morInfo.zhicheng);
		xueli.setText(morInfo.xueli);
	}

}
