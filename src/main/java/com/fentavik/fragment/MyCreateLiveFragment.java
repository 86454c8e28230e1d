/*
 * Shows the user's lives in a pull-to-refresh list inside a lazily loaded fragment and opens a
 * different screen for a tapped item depending on its actState. createView inflates the layout and
 * reads the list type from the fragment arguments, and initViews hands that type to the adapter,
 * so the type has to be read before the adapter is built. loadData starts a refresh on the
 * recycler view. Items below state 3 open the detail page, state 3 opens the record or the player
 * depending on whether the current user owns the item, and higher states open the item's URL in a
 * web view.
 */
package com.fentavik.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.velmetia.middleplugin.utils.ToastUtil;
import com.ky.syntask.utils.NetworkUtils;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.LiveDetailActivity;
import com.fentavik.activity.WebViewActivity;
import com.fentavik.adapter.MyLiveListAdapter;
import com.fentavik.protocol.data.mode.KeyiLiveInfo;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

/**
 * Description: 我的直播列表界面
 */
public class MyCreateLiveFragment extends LazyBaseFragment {

    private MyRefreshRecyclerView recyclerView;

    private MyLiveListAdapter adapter;

    private int type = 1;

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.inc_recycleview, null, false);
        Bundle bundle = getArguments();
        // Replaces the default of 1 with the argument value; Bundle.getInt yields 0 when the
        // "type" key is absent.
        type = bundle.getInt("type");
    }

    @Override
    protected void initViews() {
        recyclerView = (MyRefreshRecyclerView) rootView.findViewById(R.id.rv_recyclerview);
        AnimRFLinearLayoutManager mAdapterLinearLayout = new AnimRFLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mAdapterLinearLayout);
        // The adapter gets the empty-list tip text and the list type read in createView.
        adapter = new MyLiveListAdapter(getActivity(), getString(R.string.my_live_list_no_data_tip), type);
        adapter.initRecyclerView(recyclerView);
        adapter.setItemClickListener(new MyLiveListAdapter.OnLiveItemClickListener() {
            @Override
            public void onItemClick(KeyiLiveInfo value, int position) {
                final int actState = value.actState;
                // Example: actState 0, 1 or 2 opens the detail page; 3 checks ownership; 4 or more
                // opens value.url.
                if (actState < 3) {
                    openLiveDetail(value.actId, value.userId);
                } else if (actState == 3) {
                    // The login check comes first, so a logged-out user is always sent to the
                    // player; equals is called on the item's userId.
                    boolean isMe = UserSession.hasLoginInfo() && value.userId.equals(UserSession.getUserId());
                    if (isMe) {//回放
                        openRecord(value.actId);
                    } else {//直播
                        openLivePlay(value.actId);
                    }
                } else {
                    openWebPage(value.url);
                }
            }
        });

    }

    private void openWebPage(String url) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), WebViewActivity.class);
        intent.putExtra("com.fentavik.string", url);
        startActivity(intent);
    }

    private void openLivePlay(int actId) {
        Intent intent = new Intent();
        intent.putExtra("intent.key.user.actId", "" + actId);
        // The target activity is named by a string inside this app's package, and actId is sent as
        // a String here but as an int in the other intents.
        intent.setComponent(new ComponentName(getActivity().getPackageName(), "com.fentavik.livemodule.keyi.LivePlayActivity"));
        startActivity(intent);
    }

    /**
     * 打开直播详细界面
     */
    private void openLiveDetail(int actId, String userId) {
        // Without a network the user only sees a toast and no screen opens.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.showToast(getActivity(), R.string.net_no_work);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(getActivity(), LiveDetailActivity.class);
        intent.putExtra("com.fentavik.int", actId);
        intent.putExtra("com.fentavik.string", userId);
        startActivity(intent);
    }

    /**
     * 调用直播回放界面
     */
    private void openRecord(int actId) {
        // Any exception from building or starting the record intent is printed and the tap does
        // nothing.
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getActivity().getPackageName(), "com.fentavik.livemodule.keyi.KeyiRecordActivity"));
            intent.putExtra("com.fentavik.int", actId);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void loadData() {
        // Loading goes through the recycler view's refresh state rather than a direct call on the
        // adapter.
        recyclerView.setRefresh(true);
    }
}
