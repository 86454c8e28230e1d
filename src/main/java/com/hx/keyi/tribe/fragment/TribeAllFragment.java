package com.hx.keyi.tribe.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.base.BaseFragment;
import com.hx.keyi.pulltorefresh.view.PullToRefreshListView;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.hx.keyi.task.protocol.data.TribeKindResponse;
import com.hx.keyi.task.protocol.data.TribeTagResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.tribe.adapter.AllTopicSearchAdapter;
import com.hx.keyi.tribe.fragment.adapter.TribeAllFragmentAdapter;
import com.hx.keyi.tribe.fragment.adapter.TribeAllFragmentGridAdapter;
import com.hx.keyi.utils.ViewUtils;
import com.velmetia.hall.widget.MyGridView;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TribeAllFragment extends BaseFragment {

    /**
     * 全部分类数据
     */
    public static ArrayList<TribeKindResponse.TribeListData> sAllDataList;

    private PullToRefreshListView mListView;

    private int isShield, isBlackList;

    private boolean getTribeTagSuccess = false;
    private boolean getRequestData = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.tribe_fragment_all, null);
        initHeadView();
        getRequestData();
        getRequestTribeTag();
        initView();
        return mView;
    }

    private void initHeadView() {
        headview = getActivity().getLayoutInflater().inflate(R.layout.tribe_main_head_view, null);
        TextView tv_type = (TextView) headview.findViewById(R.id.tv_type);
        tv_type.setText(R.string.hot_topic);
        tv_mount = (TextView) headview.findViewById(R.id.tv_mount);
        mGridView = (MyGridView) headview.findViewById(R.id.frag_classfy);
    }

    /**
     * 获取标签
     */
    private void getRequestTribeTag() {
        HashMap<String, String> params = new HashMap<>();
        final BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setResponseClass(TribeTagResponse.class);
        pro.setUrl("http://tribe.example/app/tribe/getTribeTag");
        XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
            @Override
            public void onComplete(int taskId, KyException aException, Bundle bundle) {
                if (getRequestData) {
                    closeProgressBar();
                }
                getTribeTagSuccess = true;
                if (taskId == 1) {
                    TribeTagResponse response = (TribeTagResponse) pro.getResponse();
                    if (response != null && response.data != null) {
                        tribeTagList = response.data;
                    }
                } else {
                    onException(taskId, aException);
                }
            }
        });
        registerThread(thread);
    }

    /**
     * 获取全部数据信息
     */
    private void getRequestData() {
        HashMap<String, String> params = new HashMap<>();
        final BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setResponseClass(TribeKindResponse.class);
        pro.setUrl("http://tribe.example/app/tribe/kindList");
        XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {

            @Override
            public void onComplete(int taskId, KyException aException, Bundle bundle) {
                if (getTribeTagSuccess) {
                    closeProgressBar();
                }
                getRequestData = true;
                if (taskId == 1) {
                    TribeKindResponse response = (TribeKindResponse) pro.getResponse();
                    if (response != null && response.data != null) {
                        isShield = response.data.isShield;
                        isBlackList = response.data.isBlackList;
                        sAllDataList = response.data.kindList;
                        mGridView.setAdapter(new TribeAllFragmentGridAdapter(getActivity(), isShield, isBlackList, response.data.kindList));
                        TextView tv_mount = (TextView) headview.findViewById(R.id.tv_mount);
                        tv_mount.setText(String.format(getActivity().getResources().getString(R.string.hall_total_topic), response.data.topicSum));
                    }
                } else {
                    onException(taskId, aException);
                }
            }
        });
        startProgressBar(thread);
        registerThread(thread);
    }

    /**
     * 设置
     */
    private void setUpView(int total) {
        mAdapter = new TribeAllFragmentGridAdapter(getActivity(), isShield, isBlackList, sAllDataList);
        mGridView.setAdapter(mAdapter);
        tv_mount.setText(String.format(getActivity().getResources().getString(R.string.hall_total_topic), total));
    }

    /**
     * 绑定控件
     */
    private void initView() {
        mListView = (PullToRefreshListView) mView.findViewById(R.id.comPullToRefreshListView);
        mView.findViewById(R.id.localSearch).setOnClickListener(this);
        ListView listView = mListView.getRefreshableView();
        if (listView != null) {
            listView.addHeaderView(headview);
        }
        TribeAllFragmentAdapter myAdapter = new TribeAllFragmentAdapter((BaseActivity) getActivity());
        myAdapter.initListView(mListView);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.localSearch:
                if (searchBar == null) {
                    if (container != null) {
                        View view = container;
                        int height = ViewUtils.dip2px(getActivity(), 50.0F);
                        int topMargin = height + container.findViewById(R.id.select).getHeight();
                        initSearchViewPull(view, topMargin, new AllTopicSearchAdapter((BaseActivity) getActivity()));
                    }
                }
                if (searchBar != null) {
                    searchBar.showSearchLayout();
                }
                break;

            default:
                break;
        }
    }

    View container;

    public void setContainer(View container) {
        this.container = container;
    }

    public static int[] tabSelectorRes = new int[]{R.drawable.ic_tribe_invention, R.drawable.ic_tribe_inspiration, R.drawable.ic_tribe_recalling_venture, R.drawable.ic_tribe_suggestions,
            R.drawable.ic_tribe_patent_answers, R.drawable.ic_tribe_trademark_and_copyright, R.drawable.ic_tribe_technology_services, R.drawable.ic_tribe_gossip,
            R.drawable.ic_tribe_campus, R.drawable.ic_tribe_forum_management};

    private TribeAllFragmentGridAdapter mAdapter;

    private MyGridView mGridView;

    public static ArrayList<TribeTagResponse.TribeTagList> tribeTagList;

    private View headview;

    private TextView tv_mount;

    private View mView;
}
