/*
 * Shows an organization's profile and its latest articles. onCreateView reads the "userTypeInfo"
 * argument, binds the views, hides the extra-info panel and fills the text fields.
 * onActivityCreated then reads "username" and requests the first five articles for it. When the
 * request succeeds, the callback builds the article list. A tap on the open layout shows or hides
 * the extra-info panel and swaps its open and close labels.
 */
package com.hx.keyi.zone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hx.keyi.base.BaseFragment;
import com.ky.syntask.XThread;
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

public class ZoneOrgHomeFragment extends BaseFragment {

    private TextView address;
    private TextView unittype;
    private TextView hangye;
    private TextView danweiguimo;
    private TextView talentCount;
    private TextView shanchangduixiang;
    private View openLayout;
    private UserTypeInfoResponse.UserTypeInfo userTypeInfo;
    private TextView keyiNumber;
    private View rootView;
    private String username;
    private MyListView articleList;
    private ZoneArticelListAdapter zoneArticelListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read here so setUpView() can fill the fields before the view is returned;
        // onActivityCreated reads the same argument again.
        userTypeInfo = (UserTypeInfoResponse.UserTypeInfo) getArguments().getSerializable("userTypeInfo");
        rootView = inflater.inflate(R.layout.zone_organization_home_fragment, null);
        // initView() must come first, because setUpView() writes into the TextViews it looks up
        // and would throw on null fields otherwise.
        initView();
        setUpView();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_zone_organization_home_fragment_openLayout:
                // The panel's current visibility picks the branch, so GONE and INVISIBLE both
                // count as hidden and lead to showing it. The open and close labels are looked up
                // under v, the clicked layout, so they must be its children.
                if (rootView.findViewById(R.id.ll_zone_organization_home_fragment_moreInfo).getVisibility() == View.VISIBLE) {
                    //是可见的,需要把它隐藏
                    v.findViewById(R.id.tv_zone_organization_home_fragment_openMore).setVisibility(View.VISIBLE);
                    v.findViewById(R.id.tv_zone_organization_home_fragment_closeMore).setVisibility(View.GONE);
                    rootView.findViewById(R.id.ll_zone_organization_home_fragment_moreInfo).setVisibility(View.GONE);
                } else {
                    //是不可见的,需要把它显示
                    v.findViewById(R.id.tv_zone_organization_home_fragment_closeMore).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.ll_zone_organization_home_fragment_moreInfo).setVisibility(View.VISIBLE);
                    v.findViewById(R.id.tv_zone_organization_home_fragment_openMore).setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }


    }

    /**
     * Called from the article request callback with a new adapter each time. The height helper
     * runs after setAdapter so it measures the rows of the new adapter.
     */
    private void setUpView(ArticleUserListResponse articleUserListResponse) {
        zoneArticelListAdapter = new ZoneArticelListAdapter(getActivity(), articleUserListResponse);
        articleList.setAdapter(zoneArticelListAdapter);
        Utility.setListViewHeightBasedOnChildren(articleList);
    }

    /**
     * The fragment itself is the click listener, so taps on openLayout reach onClick(). The panel
     * and the close label start hidden, so the first tap expands.
     */
    private void initView() {
        articleList = (MyListView) rootView.findViewById(R.id.lv_zone_organization_home_fragment_articleList);
        keyiNumber = (TextView) rootView.findViewById(R.id.tv_zone_organization_home_fragment_knumber);
        address = (TextView) rootView.findViewById(R.id.tv_zone_organization_home_fragment_address);
        unittype = (TextView) rootView.findViewById(R.id.tv_zone_organization_home_fragment_unittype);
        hangye = (TextView) rootView.findViewById(R.id.tv_zone_organization_home_fragment_area);
        danweiguimo = (TextView) rootView.findViewById(R.id.tv_zone_organization_home_fragment_unit_size);
        talentCount = (TextView) rootView.findViewById(R.id.tv_zone_organization_home_fragment_talentCount);
        shanchangduixiang = (TextView) rootView
                .findViewById(R.id.tv_zone_organization_home_fragment_capability);
        openLayout = rootView.findViewById(R.id.ll_zone_organization_home_fragment_openLayout);
        openLayout.setOnClickListener(this);
        rootView.findViewById(R.id.ll_zone_organization_home_fragment_moreInfo).setVisibility(View.GONE);
        rootView.findViewById(R.id.tv_zone_organization_home_fragment_closeMore).setVisibility(View.GONE);
    }

    /**
     * Without the argument, the fields keep their layout text. Java string concatenation writes
     * null parts as "null", so province "A", city "B" and area null give "A B null".
     */
    private void setUpView() {
        if (userTypeInfo != null) {
            keyiNumber.setText(userTypeInfo.username);
            address.setText(userTypeInfo.province + " " + userTypeInfo.city + " " + userTypeInfo.area);
            unittype.setText(userTypeInfo.unittype);
            hangye.setText(userTypeInfo.hangye);
            danweiguimo.setText(userTypeInfo.guimo);
            talentCount.setText(userTypeInfo.tecpersoncount);
            shanchangduixiang.setText(userTypeInfo.shanchangduixiang);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sent unchanged as the "knumber" request parameter, even if the argument is absent.
        username = getArguments().getString("username");
        userTypeInfo = (UserTypeInfoResponse.UserTypeInfo) getArguments().getSerializable("userTypeInfo");
        // Page "1" with page size "5", so at most the first five articles are requested.
        doArticlerGetListByKnumber(username, "1", "5");
    }

    private void doArticlerGetListByKnumber(String username, String page, String pageSize) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("knumber", username);
        params.put("page", page);
        params.put("pageSize", pageSize);

        final BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setResponseClass(ArticleUserListResponse.class);
        pro.setUrl("http://webos.example/app/article/getListByKnumber");
        // The progress bar is closed on every outcome. Code 1 means success, and the parsed result
        // is taken from pro, which is final so the callback can reach it, not from the Bundle. Any
        // other code goes to onException().
        XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {

            @Override
            public void onComplete(int code, KyException e, Bundle response) {
                closeProgressBar();
                if (code == 1) {
                    ArticleUserListResponse articleUserListResponse = (ArticleUserListResponse) pro.getResponse();
                    setUpView(articleUserListResponse);
                } else {
                    onException(code, e);
                }
            }
        });
        // The returned thread is handed to the base class both for the progress bar and for
        // registration.
        startProgressBar(thread);
        registerThread(thread);
    }
}
