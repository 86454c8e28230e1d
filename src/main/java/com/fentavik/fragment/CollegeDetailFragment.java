/*
 * Shows one page of a college's detail, chosen by the type argument. Type 0 shows the description
 * text from a serialized CollegeDetailInfor, and any other type shows a refreshable list driven by
 * CollegeListAdapter. Arguments are read in createView, views are set up in initViews, and
 * loadData starts a refresh for list pages.
 */
package com.fentavik.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.adapter.CollegeListAdapter;
import com.fentavik.protocol.data.CollegeDetailResponse;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

/**
 * 高校详情的一页：type 0 简介，1 成果，2 专家，3 科研机构（后三种按页加载）
 */
public class CollegeDetailFragment extends LazyBaseFragment {
    private int type;
    private CollegeDetailResponse.CollegeDetailInfor detailInfo;
    private String collegeUserId;
    private int collegeId;
    private MyRefreshRecyclerView recyclerView;

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments must not be null here. The keys "id" and "ID" are separate entries: a
        // string user id and an int college id.
        Bundle bundle = getArguments();
        type = bundle.getInt("type");
        detailInfo = (CollegeDetailResponse.CollegeDetailInfor) bundle.getSerializable("com.fentavik.object");
        collegeUserId = bundle.getString("id");
        collegeId = bundle.getInt("ID");
        rootView = inflater.inflate(type == 0 ? R.layout.server_text_layout : R.layout.single_recyclerview, null, false);
    }

    @Override
    protected void initViews() {
        if (type == 0) {
            TextView textView = (TextView) rootView.findViewById(R.id.tvText);
            String text = detailInfo == null ? null : detailInfo.collegeDesc;
            // A missing detail object and an empty description both fall back to the no-data tip.
            textView.setText(TextUtils.isEmpty(text) ? getString(R.string.no_data_tip) : text);
            return;
        }
        recyclerView = (MyRefreshRecyclerView) rootView.findViewById(R.id.rv_com_recyclerview);
        recyclerView.setLayoutManager(new AnimRFLinearLayoutManager(getActivity()));
        CollegeListAdapter adapter = new CollegeListAdapter(getActivity(), collegeUserId, type, collegeId);
        adapter.initRecyclerView(recyclerView);
    }

    @Override
    protected void loadData() {
        // recyclerView stays null on the type 0 page, so loading does nothing there.
        if (recyclerView != null) {
            recyclerView.setRefresh(true);
        }
    }
}
