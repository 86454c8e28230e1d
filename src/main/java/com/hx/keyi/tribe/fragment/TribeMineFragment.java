package com.hx.keyi.tribe.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hx.keyi.base.BaseFragment;
import com.hx.keyi.hall.tribe.AttentionTribeActivity;
import com.hx.keyi.hall.tribe.MyTopicActivity;
import com.hx.keyi.hall.tribe.TopicCollectActivity;
import com.hx.keyi.hall.tribe.TribeRemindActivity;
import com.hx.keyi.preference.PreferenceManager;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.hx.keyi.task.protocol.data.TribeRemindCountReposne;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.tribe.fragment.adapter.TribeMineFragmentAdapter;
import com.fentavik.R;

import java.util.HashMap;

public class TribeMineFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView mListView;
    private TribeMineFragmentAdapter adapter;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.tribe_fragment_mine, null);
        initView();
        doGetTribeRemindCount();
        return mView;
    }

    /**
     * 请求获取帖子提醒数量
     */
    private void doGetTribeRemindCount() {
        HashMap<String, String> params = new HashMap<>();
        final BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setResponseClass(TribeRemindCountReposne.class);
        pro.setUrl("http://tribe.example/app/tribe/triberemindCount");
        XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
            @Override
            public void onComplete(int taskId, KyException aException, Bundle bundle) {
                closeProgressBar();
                if (taskId == 1) {
                    TribeRemindCountReposne response = (TribeRemindCountReposne) pro.getResponse();
                    if (response != null) {
                        updateRemindCount(response);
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
     * 绑定控件
     */
    private void initView() {
        mListView = (ListView) mView.findViewById(R.id.list_mine);
        mListView.setDividerHeight(0);
        adapter = new TribeMineFragmentAdapter(getActivity());
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent;
        switch (position) {
            case 0:
                intent = new Intent(getActivity(), TribeRemindActivity.class);
                PreferenceManager.setTribeUnreadCount(0);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                startActivity(intent);
                break;
            case 1:
                intent = new Intent(getActivity(), AttentionTribeActivity.class);
                startActivity(intent);
                break;
            case 2:
                intent = new Intent(getActivity(), MyTopicActivity.class);
                startActivity(intent);
                break;
            case 3:
                intent = new Intent(getActivity(), TopicCollectActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * 更新提醒数量
     */
    private void updateRemindCount(TribeRemindCountReposne response) {
        if (adapter != null && response.data != null) {
            PreferenceManager.setTribeUnreadCount(response.data.remindSum);
            adapter.notifyDataSetChanged();
        }
    }

    private View mView;

}
