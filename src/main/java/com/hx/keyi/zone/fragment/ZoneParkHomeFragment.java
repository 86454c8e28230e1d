/*
 * Shows an industrial park's address, main industries, number and latest articles. onCreateView
 * only inflates the layout. onActivityCreated reads the "username" and "userTypeInfo" arguments,
 * binds the views, fills the profile text and requests the first five articles. A successful reply
 * is turned into the article list.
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

public class ZoneParkHomeFragment extends BaseFragment {

    private TextView address;
    private TextView zhudachanye;
    View rootView;
    private String username;
    // 个人工作信息
    private UserTypeInfoResponse.UserTypeInfo userTypeInfo;
    private MyListView articleList;
    private ZoneArticelListAdapter zoneArticelListAdapter;
    private TextView mTvKnumber;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No views are looked up here, so every view field stays null until onActivityCreated runs
        // initView().
        rootView = inflater.inflate(R.layout.zone_park_home_fragment, null);
        return rootView;
    }

    private void initView() {
        address = (TextView) rootView.findViewById(R.id.tv_zone_park_home_address);
        zhudachanye = (TextView) rootView.findViewById(R.id.tv_zone_park_home_professional);
        articleList = (MyListView) rootView.findViewById(R.id.lv_zone_park_home_articleList);
        mTvKnumber = (TextView) rootView.findViewById(R.id.tv_zone_park_home_knumber);
    }

    /**
     * The guard tests the field, not the info parameter. The only call passes that same field, so
     * both are the same object. Null address parts appear as "null" in the joined text.
     */
    private void setUpView(UserTypeInfoResponse.UserTypeInfo info) {
        if (userTypeInfo != null) {
            address.setText(info.province + " " + info.city + " " + info.area);
            zhudachanye.setText(info.zhudachanye);
            mTvKnumber.setText(info.username);
        }
    }

    /**
     * Runs only from the request callback. It builds a new adapter, then sizes the list after
     * setAdapter so the height helper measures the new rows.
     */
    private void setUpView(ArticleUserListResponse articleUserListResponse) {
        zoneArticelListAdapter = new ZoneArticelListAdapter(getActivity(), articleUserListResponse);
        articleList.setAdapter(zoneArticelListAdapter);
        Utility.setListViewHeightBasedOnChildren(articleList);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        username = getArguments().getString("username");
        userTypeInfo = (UserTypeInfoResponse.UserTypeInfo) getArguments().getSerializable("userTypeInfo");
        // initView() has to come before both setUpView overloads, because they write into the
        // views it binds.
        initView();
        setUpView(userTypeInfo);
        // Requests page "1" with page size "5" for the username, which is sent as "knumber".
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
        // Closes the progress bar first, then renders the reply on code 1, reading the result from
        // the final pro. Any other code goes to onException().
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
        startProgressBar(thread);
        registerThread(thread);
    }

}
